/*
 * Stand-in for the agile logger's short logging entry (not served by any registry), called as
 * com.ss.android.agilelogger.a.a(tag, message): the line goes to ALog at debug level.
 */
package com.ss.android.agilelogger;

public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        ALog.d(tag, msg);
    }
}
