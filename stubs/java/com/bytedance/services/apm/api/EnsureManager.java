/*
 * Stand-in for the performance monitor's assertion reporter (com.bytedance.services.apm.api.EnsureManager, not
 * served by any registry): a state that should never be reached is written to the Android log; nothing is sent.
 */
package com.bytedance.services.apm.api;

import android.util.Log;

public final class EnsureManager {
    private static final String TAG = "EnsureManager";

    private EnsureManager() {
    }

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, "not reach here: " + message);
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.e(TAG, "not reach here", throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e(TAG, "not reach here: " + message, throwable);
    }
}
