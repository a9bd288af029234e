// Replacement for the JS bridge SDK's JsBridge (outside code, no registry serves it): joins WebViews
// and bridge modules. a(webView) puts the bridge's JavaScript interface into a WebView; a page calls
//   NativeBridge.call(JSON.stringify({func: "app.toast", params: {...}, __callback_id: "1"}))
// and gets its answer, and the app's events, through its global function NativeBridgeReceiver(message),
// message being {"__msg_type": "callback", "__callback_id", "__params": {code, msg, data}} or
// {"__msg_type": "event", "__event_id", "__params"}.
package com.bytedance.sdk.bytebridge.web.conduct;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.base.BridgeEngine;
import com.bytedance.sdk.bytebridge.base.auth.AuthChecker;
import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.base.model.SynchronizeType;
import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo;
import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.base.util.BridgeHelper;
import com.bytedance.sdk.bytebridge.web.context.JsCallContext;
import com.bytedance.sdk.bytebridge.web.dispatch.BridgeDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JsBridge {
    public static final String INTERFACE_NAME = "NativeBridge";
    private static final String RECEIVER = "NativeBridgeReceiver";
    private static final BridgeMonitorInfo.CallTypeProvider WEB_CALL = () -> SynchronizeType.ASYNC;

    private static volatile AuthChecker authChecker = new AuthChecker();
    private static final Map<String, String> eventPrivileges = new ConcurrentHashMap<>();

    private JsBridge() {
    }

    /** Registers a module for every WebView. */
    public static void a(Object module) {
        BridgeEngine.register(module, null);
    }

    /** Registers a module for one WebView; its methods answer that WebView's pages before the global ones. */
    public static void a(Object module, WebView webView) {
        BridgeEngine.register(module, viewOf(webView));
    }

    /** Unregisters a module from a WebView. */
    public static void a(WebView webView, Object module) {
        BridgeEngine.unregister(module, viewOf(webView));
    }

    /** Puts the bridge's JavaScript interface into a WebView so that its pages can call. */
    public static void a(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(webView), INTERFACE_NAME);
    }

    /** Sends an event to the WebView's page. */
    public static void a(String event, JSONObject params, WebView webView) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "event");
            message.put("__event_id", event);
            message.put("__params", params == null ? new JSONObject() : params);
        } catch (JSONException ignored) {
            // plain values
        }
        send(webView, message);
    }

    /** Registers an event the app sends to pages, with the privilege a page needs to receive it. */
    public static void a(String event, String privilege) {
        eventPrivileges.put(event, privilege);
    }

    /** The privilege registered for an event, or null. */
    public static String getEventPrivilege(String event) {
        return eventPrivileges.get(event);
    }

    /** The checker of page privileges for calls from WebViews. */
    public static void setAuthChecker(AuthChecker checker) {
        authChecker = checker;
    }

    public static IBridgeView viewOf(WebView webView) {
        return new WebBridgeView(webView);
    }

    public static void sendCallback(WebView webView, String callbackId, BridgeSyncResult result) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            message.put("__params", result.toJSON());
        } catch (JSONException ignored) {
            // plain values
        }
        send(webView, message);
    }

    private static void send(WebView webView, JSONObject message) {
        String script = "window." + RECEIVER + " && window." + RECEIVER + "(" + message + ")";
        if (BridgeHelper.INSTANCE.isMainThread()) {
            webView.evaluateJavascript(script, null);
        } else {
            BridgeHelper.INSTANCE.getMainHandler().post(() -> webView.evaluateJavascript(script, null));
        }
    }

    /** What a page reaches as window.NativeBridge. */
    public static final class JsInterface {
        private final WebView webView;

        JsInterface(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String message) {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (JSONException e) {
                return;
            }
            String func = json.optString("func");
            JSONObject params = json.optJSONObject("params");
            String callbackId = json.optString("__callback_id", null);
            OriginInfo originInfo = new OriginInfo(func, callbackId, WEB_CALL, params == null ? new JSONObject() : params);
            JsCallContext context = new JsCallContext(originInfo, webView, authChecker);
            BridgeHelper.INSTANCE.getMainHandler().post(() -> BridgeDispatcher.INSTANCE.dispatch(context));
        }
    }

    /** A WebView as the key of its registered modules. */
    private static final class WebBridgeView implements IBridgeView {
        private final WebView webView;

        WebBridgeView(WebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof WebBridgeView && ((WebBridgeView) other).webView == webView;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(webView);
        }
    }
}
