// Stand-in for the TTWebView engine's IWebViewExtension: only the safe-browsing listener a page's host
// registers.
package com.bytedance.lynx.webview.glue;

import android.webkit.WebView;

import com.bytedance.lynx.webview.cloudservice.sys.CheckResult;

public interface IWebViewExtension {
    interface TTSafeBrowsingListener {
        boolean shouldSkipCheck(WebView webView, String url);

        void onSDKSafeBrowsingHit(WebView webView, String url, CheckResult result, SafeBrowsingEventCallback callback);
    }

    /** What the user did on a safe-browsing warning ("safebrowsing_proceed", ...). */
    interface SafeBrowsingEventCallback {
        void onEvent(String eventName);
    }
}
