// Stand-in for the TTWebView engine's TTWebSdk (a WebView engine, not rebuilt here): the app runs on
// the system WebView, so the engine reports it is not in use, keeps what the host hands it, and starts
// nothing.
package com.bytedance.lynx.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.lynx.webview.internal.a;

import java.lang.reflect.InvocationHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTWebSdk {
    private static final List<InvocationHandler> globalWebViewHandlers = new CopyOnWriteArrayList<>();
    private static volatile String runningProcessName = "";
    private static volatile String hostAbi = "";
    private static volatile a appInfoGetter;

    private TTWebSdk() {
    }

    /** Whether pages run on the TTWebView engine: never here, the system WebView serves them. */
    public static boolean isTTWebView() {
        return false;
    }

    public static boolean isTTWebView(WebView webView) {
        return false;
    }

    public static void setRunningProcessName(String processName) {
        runningProcessName = processName;
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    /** Nothing to load: the system WebView needs no start-up. */
    public static void initTTWebView(Context context) {
    }

    public static void setAppInfoGetter(a getter) {
        appInfoGetter = getter;
    }

    /** Handlers the engine would call around its WebViews' calls; the system WebView makes no such calls. */
    public static void registerGlobalWebViewHandler(InvocationHandler handler) {
        globalWebViewHandlers.add(handler);
    }
}
