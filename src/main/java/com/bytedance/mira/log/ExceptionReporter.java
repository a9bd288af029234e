/*
 * Builds a crash record for a custom error raised without a real throw and hands it to h.a, tagged
 * with the given entry; any Throwable along the way is caught and logged instead of propagating.
 */
package com.bytedance.mira.log;

import com.bytedance.crash.entity.d;
import com.bytedance.crash.upload.h;
import com.bytedance.crash.util.ab;
import com.bytedance.mira.exception.MonitorException;

public class ExceptionReporter {

    public static void reportCustomException(String entry, String message) {
        try {
            StackTraceElement[] stackTrace = new StackTraceElement[]{(new StackTraceElement(ExceptionReporter.class.getName(), "", "", 0))};
            d crash = d.a(stackTrace[0], ab.a(new MonitorException(message)), message, Thread.currentThread().getName(), true, "EnsureNotReachHere", "mira_custom_exception");
            crash.a("mira_custom_exception", entry);
            h.a(crash);
        } catch (Throwable th) {
            MiraLogger.logError("mira", " reportIfTimeout failed.", th);
        }
    }
}
