/*
 * Stand-in for the monitor SDK's logger (com.bytedance.article.common.monitor.d, named as its callers
 * name it; not served by any registry): lines go to the agile logger (ALog).
 */
package com.bytedance.article.common.monitor;

import com.ss.android.agilelogger.ALog;

public class d {
    private d() {
    }

    public static void a(String tag, String message) {
        ALog.i(tag, message);
    }

    public static void d(String tag, String message) {
        ALog.d(tag, message);
    }

    public static void b(String tag, String message) {
        ALog.w(tag, message);
    }

    public static void a(String tag, Throwable throwable) {
        ALog.e(tag, throwable);
    }

    public static void a(String tag, String message, Throwable throwable) {
        ALog.e(tag, message, throwable);
    }
}
