/*
 * Stand-in for the agile logger's format kinds (not served by any registry): how a LogItem's
 * object is turned into text, a plain message or a throwable's stack trace.
 */
package com.ss.android.agilelogger.utils;

public final class FormatUtils {
    private FormatUtils() {
    }

    public enum TYPE {
        MSG,
        STACKTRACE_STR
    }
}
