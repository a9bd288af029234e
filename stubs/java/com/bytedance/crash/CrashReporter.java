/*
 * Stand-in for the crash SDK's exception reporter (not served by any registry). There is no crash
 * server here: each report goes to the log.
 */
package com.bytedance.crash;

import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void reportException(Throwable throwable, String message) {
        Log.w("CrashReporter", message, throwable);
    }
}
