/*
 * Routes Mira logging through static methods that first compare the shared level with a per-method
 * threshold. Next, when includeCaller is set, they append the caller's location, and they forward
 * to a's methods only while enabled is true. logError also notifies MiraHost's error listener
 * regardless of enabled. logWithThrowable skips the level check.
 */
package com.bytedance.mira.log;

import android.text.TextUtils;

import com.bytedance.mira.MiraHost;
import com.ss.alog.middleware.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志打印都规范在这个类
 */
public final class MiraLogger {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
    }

    private static boolean enabled = true;
    private static boolean includeCaller;
    /**
     * With the default of 4, verbose (which needs 5) is dropped while debug, info, warn and error
     * pass. At 0, every method is silenced except logWithThrowable.
     */
    private static int level = 4;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 调用者的信息
     */
    private static String getCallerLocation() {
        String log = "";
        try {
            // Starting at 1 skips frame 0, which is this method; the loop then skips every
            // remaining MiraLogger frame, so the first frame from another class is the caller.
            int index = 1;
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            StackTraceElement caller = null;
            while (index < traceElements.length) {
                String className = traceElements[index].getClassName();
                if (!TextUtils.equals(className, MiraLogger.class.getName())) {
                    caller = traceElements[index];
                    break;
                }
                index++;
            }
            // If every frame belongs to MiraLogger, log stays empty and withCaller returns msg
            // unchanged.
            if (caller != null) {
                log += "" + caller.toString() + "]";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }

    public static void debug(String msg) {
        debug(null, msg);
    }

    public static void error(String msg) {
        logError(null, msg, null);
    }

    private static String withCaller(String msg) {
        return includeCaller ? msg + getCallerLocation() : msg;
    }

    /**
     * 错误日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void errorWithTag(String tag, String msg) {
        logError(tag, msg, null);
    }

    /**
     * debug日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void debug(String tag, String msg) {
        // Debug output goes through info and a.c, so a message passes this check at 4 and then
        // info's check at 3.
        if (level < 4) return;
        info(tag, msg);
    }

    /**
     * verbose日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void verbose(String tag, String msg) {
        if (level < 5) return;
        msg = withCaller(msg);
        if (MiraLogger.enabled) {
            a.a(tag, msg);
        }
    }

    /**
     * warn log
     */
    public static void warn(String tag, String msg) {
        if (level < 2) return;
        msg = withCaller(msg);
        if (MiraLogger.enabled) {
            a.d(tag, msg);
        }
    }


    public static void error(String tag, Throwable tr) {
        logError(null, tag, tr);
    }

    /**
     * info日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void info(String tag, String msg) {
        if (level < 3) return;
        msg = withCaller(msg);
        if (MiraLogger.enabled) {
            a.c(tag, msg);
        }
    }

    /**
     * log with throwable, regardless of level.
     */
    public static void logWithThrowable(String tag, String msg, Throwable tr) {
        msg = withCaller(msg);
        if (MiraLogger.enabled) {
            a.a(tag, msg, tr);
        }
    }

    /**
     * log error with tag.
     */
    public static void logError(String tag, String msg, Throwable tr) {
        if (level < 1) return;
        msg = withCaller(msg);
        if (MiraLogger.enabled) {
            a.b(tag, msg, tr);
        }
        // This runs after the enabled check, so listeners hear of errors even with output off; a
        // null tr is replaced so onError always gets a Throwable carrying the caller-suffixed msg.
        if (MiraHost.getInstance().getErrorListener() != null) {
            if (tr == null) {
                tr = new Throwable(msg);
            }
            MiraHost.getInstance().getErrorListener().onError(msg, tr);
        }
    }
}
