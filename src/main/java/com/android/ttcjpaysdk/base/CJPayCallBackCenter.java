package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide hand-off between the pay SDK's pages and the host's TTCJPayObserver: tracking events go to the
 * observer's onEvent, the payment's result code to its onPayCallback.
 */
public class CJPayCallBackCenter {
    /**
     * There is one instance per process, so every page reads and writes the same observer, result
     * and track values.
     */
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    /**
     * This is null until the host sets it. Until then, events, monitors and results are all
     * dropped silently.
     */
    private TTCJPayObserver observer;
    private TTCJPayResult result;
    private JSONObject extraParams;
    private JSONObject payCallBackConfig;
    private JSONObject trackJson;
    private String appId;
    private String merchantId;
    private String service;

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public TTCJPayObserver getObserver() {
        return observer;
    }

    public CJPayCallBackCenter setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayResult getResult() {
        return result;
    }

    public TTCJPayResult getPayResult() {
        return result;
    }

    /**
     * Records the payment's result code without telling the observer yet.
     */
    public CJPayCallBackCenter setResultCode(int code) {
        // Each call replaces the result with a fresh object. An earlier result object is left
        // unchanged.
        result = new TTCJPayResult().setCode(code);
        return this;
    }

    /**
     * Records the result code and hands the result to the observer.
     */
    public void notifyResult(int code) {
        setResultCode(code);
        notifyPayResult();
    }

    public void sendResult(int code) {
        notifyResult(code);
    }

    public void notifyPayResult() {
        // Nothing is sent before setResultCode has run or while no observer is set. The result
        // stays stored, so a later call can still deliver it.
        if (observer != null && result != null) {
            observer.onPayCallback(result);
        }
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public CJPayCallBackCenter setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public JSONObject getPayCallBackConfig() {
        return payCallBackConfig;
    }

    public CJPayCallBackCenter setPayCallBackConfig(JSONObject payCallBackConfig) {
        this.payCallBackConfig = payCallBackConfig;
        return this;
    }

    public JSONObject getTrackJson() {
        return trackJson;
    }

    public CJPayCallBackCenter setTrackJson(JSONObject trackJson) {
        this.trackJson = trackJson;
        return this;
    }

    /**
     * The merchant's app and merchant id and the service of the payment under way, as its track info names them.
     */
    public CJPayCallBackCenter setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CJPayCallBackCenter setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public CJPayCallBackCenter setService(String service) {
        this.service = service;
        return this;
    }

    /**
     * Merges the parameter objects (later keys win) into the string map the observer takes.
     */
    public void onEvent(String event, JSONObject... params) {
        // A null event name is dropped rather than passed on.
        if (observer == null || event == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The varargs array itself is null when a caller passes an explicit null.
        if (params != null) {
            for (JSONObject json : params) {
                if (json == null) {
                    continue;
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every value into text. When a key is in several objects, the
                    // last one wins: {"a":1} then {"a":"x"} gives a="x".
                    map.put(key, json.optString(key));
                }
            }
        }
        observer.onEvent(event, map);
    }

    /**
     * Hands a monitor record to the observer: the three parts go into its extra JSON under their names.
     */
    public void onMonitor(String serviceName, JSONObject logExtra, JSONObject category, JSONObject metric) {
        if (observer == null || serviceName == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null part is simply left out of
            // extra.
            extra.put("log_extra", logExtra).put("category", category).put("metric", metric);
        } catch (Exception e) {
            return;
        }
        // The second argument is always 0 here.
        observer.onMonitor(serviceName, 0, extra);
    }

    public void uploadEvent(String event, JSONObject params) {
        onEvent(event, params);
    }
}
