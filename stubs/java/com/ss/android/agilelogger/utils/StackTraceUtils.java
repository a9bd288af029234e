/*
 * Stand-in for the agile logger's stack trace helper (not served by any registry): a throwable's
 * full stack trace, causes included, as text.
 */
package com.ss.android.agilelogger.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        throwable.printStackTrace(writer);
        writer.flush();
        return text.toString();
    }
}
