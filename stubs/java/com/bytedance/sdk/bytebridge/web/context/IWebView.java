// Replacement for the JS bridge SDK's IWebView (outside code): a web container that is no
// android.webkit.WebView but still has a page URL.
package com.bytedance.sdk.bytebridge.web.context;

public interface IWebView {
    String getUrl();
}
