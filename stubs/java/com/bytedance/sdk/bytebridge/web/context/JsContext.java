// Replacement for the JS bridge SDK's JsContext (outside code, no registry serves it): a page's bridge
// call as a bridge method sees it: the WebView and Activity it came from, its URL, and callback() that
// sends the answer back to the page.
package com.bytedance.sdk.bytebridge.web.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.auth.AuthChecker;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.sdk.bytebridge.web.util.WebUrlResolver;

public class JsContext extends AbsBridgeContext {
    private final WebView webView;

    public JsContext(OriginInfo originInfo, WebView webView, AuthChecker authChecker) {
        super(originInfo, authChecker);
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The Activity the WebView is shown in, or null. */
    public Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public IBridgeView getBridgeView() {
        return webView == null ? null : JsBridge.viewOf(webView);
    }

    @Override
    public String getUrl() {
        return WebUrlResolver.INSTANCE.resolveUrl(webView, null);
    }

    @Override
    public void callback(BridgeSyncResult result) {
        String callbackId = getOriginInfo().getCallbackId();
        if (webView != null && callbackId != null && !callbackId.isEmpty()) {
            JsBridge.sendCallback(webView, callbackId, result);
        }
    }
}
