/*
 * Stand-in for the monitor SDK's exception reporter (ExceptionMonitor; not served by any registry):
 * a broken assumption is written to the agile logger (ALog) with its stack, nothing is uploaded.
 */
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

import com.ss.android.agilelogger.ALog;

public class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    private ExceptionMonitor() {
    }

    public static boolean ensureNotNull(Object object) {
        if (object == null) {
            ALog.e(TAG, "ensureNotNull failed\n" + Log.getStackTraceString(new Throwable()));
            return false;
        }
        return true;
    }

    public static void ensureNotReachHere(String message) {
        ALog.e(TAG, message + "\n" + Log.getStackTraceString(new Throwable()));
    }
}
