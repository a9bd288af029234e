/*
 * Stand-in for the crash SDK's caught-exception reporter (not served by any registry; the name is the
 * one its callers use). There is no crash server here: each report goes to the log.
 */
package com.bytedance.crash;

import android.util.Log;

public final class b_2 {
    private static final String TAG = "CrashReport";

    private b_2() {
    }

    /** Reports a caught exception under a message. */
    public static void a(Throwable throwable, String message) {
        Log.w(TAG, message, throwable);
    }

    /** Reports a message with no exception. */
    public static void a(String message) {
        Log.w(TAG, message);
    }
}
