/*
 * Wraps ALog with the tag "cjpay-" plus the event name and swallows any Throwable, so a logging
 * call never throws into its caller. The variants that take a Throwable append a newline and the
 * stack trace to the message. For example, info("pay", "x") logs "x" under the tag "cjpay-pay".
 */
package com.android.ttcjpaysdk.base.b;

import com.ss.android.agilelogger.ALog;

public class CJPayLogger {
    private static String tag = "cjpay";

    public static void info(String event, String message) {
        try {
            ALog.i(tag + "-" + event, message);
        } catch (Throwable ignored) {
        }
    }

    public static void debug(String event, String message) {
        try {
            ALog.d(tag + "-" + event, message);
        } catch (Throwable ignored) {
        }
    }

    public static void error(String event, String message) {
        try {
            ALog.e(tag + "-" + event, message);
        } catch (Throwable ignored) {
        }
    }

    public static void debug(String event, String message, Throwable error) {
        try {
            ALog.d(tag + "-" + event, message + "\n" + android.util.Log.getStackTraceString(error));
        } catch (Throwable ignored) {
        }
    }

    public static void error(String event, String message, Throwable error) {
        try {
            ALog.e(tag + "-" + event, message + "\n" + android.util.Log.getStackTraceString(error));
        } catch (Throwable ignored) {
        }
    }

    /**
     * With hasTag false the event name is used as the raw tag with no "cjpay-" prefix.
     */
    public static void info(String event, String message, boolean hasTag) {
        try {
            if (!hasTag) {
                ALog.i(event, message);
            } else {
                ALog.i(tag + "-" + event, message);
            }
        } catch (Throwable ignored) {
        }
    }
}
