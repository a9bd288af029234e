// Replacement for the JS bridge SDK's JsCallContext (outside code): the context of a call that a page
// made through the bridge's JavaScript interface.
package com.bytedance.sdk.bytebridge.web.context;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.auth.AuthChecker;
import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo;

public class JsCallContext extends JsContext {
    public JsCallContext(OriginInfo originInfo, WebView webView, AuthChecker authChecker) {
        super(originInfo, webView, authChecker);
    }
}
