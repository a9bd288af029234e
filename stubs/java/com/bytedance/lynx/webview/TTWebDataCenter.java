// Stand-in for the TTWebView engine's TTWebDataCenter (a WebView engine, not rebuilt here): keeps the
// host's log, status and stats listeners; with the system WebView in use the engine has no status
// and no crash data to report.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.c;
import com.bytedance.lynx.webview.internal.d;
import com.bytedance.lynx.webview.internal.e;
import com.bytedance.lynx.webview.internal.l;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTWebDataCenter {
    /** The engine's load status when it was never loaded. */
    public static final int STATUS_NOT_LOADED = 0;

    private static final List<Object> listeners = new CopyOnWriteArrayList<>();

    private TTWebDataCenter() {
    }

    /** Adds the host's log listener. */
    public static void a(Context context, l listener) {
        listeners.add(listener);
    }

    /** Adds the host's debug log sink. */
    public static void a(Context context, d sink) {
        listeners.add(sink);
    }

    /** Adds the host's status reporter. */
    public static void a(Context context, e reporter) {
        listeners.add(reporter);
    }

    /** Adds the host's stats listener. */
    public static void a(Context context, c listener) {
        listeners.add(listener);
    }

    /** The engine's load status. */
    public static int a() {
        return STATUS_NOT_LOADED;
    }

    /** Clears the status reported with a crash. */
    public static void b() {
    }

    public static Map<String, String> getCrashInfo() {
        return Collections.emptyMap();
    }
}
