// Small working replacement for the utility SDK's Logger (com.bytedance.common.utility.Logger): static
// logging that goes through one handler, android.util.Log by default; the app may register its own
// handler (Logger.b, levels a..f = verbose, debug, info, warn, error, assert).
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static volatile b handler = new b();

    private Logger() {
    }

    public static void registerLogHandler(b logHandler) {
        if (logHandler != null) {
            handler = logHandler;
        }
    }

    /** Whether debug-level messages are logged. */
    public static boolean debug() {
        return handler.a(Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (debug()) {
            handler.b(tag, msg);
        }
    }

    public static class b {
        public boolean a(int priority) {
            return priority >= Log.INFO;
        }

        public void a(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void b(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void c(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void d(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void f(String tag, String msg) {
            Log.wtf(tag, String.valueOf(msg));
        }

        public void a(String tag, String msg, Throwable throwable) {
            Log.v(tag, String.valueOf(msg), throwable);
        }

        public void b(String tag, String msg, Throwable throwable) {
            Log.d(tag, String.valueOf(msg), throwable);
        }

        public void d(String tag, String msg, Throwable throwable) {
            Log.w(tag, String.valueOf(msg), throwable);
        }

        public void e(String tag, String msg, Throwable throwable) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
