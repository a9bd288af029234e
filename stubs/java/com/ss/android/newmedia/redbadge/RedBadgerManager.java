/*
 * Stand-in for the launcher badge SDK (not served by any registry; a launcher is not rebuilt): it keeps
 * the badge count the app applies.
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public class RedBadgerManager {
    private static final RedBadgerManager INSTANCE = new RedBadgerManager();

    private volatile int count;

    private RedBadgerManager() {
    }

    public static RedBadgerManager inst() {
        return INSTANCE;
    }

    public boolean applyCount(Context context, int count) {
        this.count = count;
        return true;
    }
}
