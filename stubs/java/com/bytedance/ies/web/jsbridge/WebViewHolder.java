// Stand-in for the web JS bridge SDK's WebViewHolder (outside code, no registry serves it): what a
// web container puts in a bridge context so that bridge methods can reach its WebView.
package com.bytedance.ies.web.jsbridge;

import android.webkit.WebView;

public class WebViewHolder {
    private final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
