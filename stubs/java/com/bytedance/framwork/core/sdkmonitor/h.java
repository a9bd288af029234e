/*
 * Stand-in for the SDK monitor's per-app monitor (not served by any registry; the names are the ones
 * its callers use). There is no monitor server here: each event goes to the log with the app's header.
 */
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class h {
    /** Supplies the session id and the common parameters sent with each event. */
    public interface a {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    private final String aid;
    volatile JSONObject header;
    volatile a paramsProvider;

    h(String aid) {
        this.aid = aid;
    }

    /** Records one service event with its category, metric and extra objects (any may be null). */
    public void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("aid", aid);
            event.put("service", serviceName);
            event.putOpt("category", category);
            event.putOpt("metric", metric);
            event.putOpt("extra", extra);
            a provider = paramsProvider;
            if (provider != null && provider.getCommonParams() != null) {
                event.put("common_params", new JSONObject(provider.getCommonParams()));
            }
        } catch (Exception e) {
            Log.w("SDKMonitor", "event not recorded", e);
            return;
        }
        Log.d("SDKMonitor", event.toString());
    }
}
