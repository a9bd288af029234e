/*
 * Stand-in for the monitor SDK's logger (com.bytedance.article.common.monitor.Logger; not served by any registry):
 * lines go to the agile logger (ALog).
 */
package com.bytedance.article.common.monitor;

import com.ss.android.agilelogger.ALog;

public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        ALog.i(tag, message);
    }

    public static void debug(String tag, String message) {
        ALog.d(tag, message);
    }
}
