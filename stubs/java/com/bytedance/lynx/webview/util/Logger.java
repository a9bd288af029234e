// Stand-in for the TTWebView engine's Logger: writes to the host log.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "TTWebView";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
