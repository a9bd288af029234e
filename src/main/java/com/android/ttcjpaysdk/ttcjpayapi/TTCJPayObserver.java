package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host's listener on the pay SDK: the payment's result, monitor and tracking events.
 */
public interface TTCJPayObserver {
    /**
     * The counter sends one result per counter: its launcher's code, or 104 when the user leaves.
     */
    void onPayCallback(TTCJPayResult result);

    void onMonitor(String monitor, int code, JSONObject extra);

    void onEvent(String event, Map<String, String> params);

    /**
     * A weak reference, so holding it does not keep the page's WebView alive.
     */
    void onWebViewInit(WeakReference<WebView> webView);
}
