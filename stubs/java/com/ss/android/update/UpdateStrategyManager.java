/*
 * Stand-in for the update SDK's prompt strategy (not served by any registry): it counts the user's
 * answers to the new-version prompt.
 */
package com.ss.android.update;

public class UpdateStrategyManager {
    private static final UpdateStrategyManager INSTANCE = new UpdateStrategyManager();

    private int acceptedCount;
    private int cancelledCount;

    public static UpdateStrategyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyUpdateBySelf() {
        acceptedCount++;
    }

    public synchronized void applyUpdateCancel() {
        cancelledCount++;
    }
}
