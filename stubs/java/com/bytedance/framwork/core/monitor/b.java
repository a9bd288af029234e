// Stand-in for the monitoring SDK's event entry (obfuscated name com.bytedance.framwork.core.monitor.b; outside
// code, no registry serves it): each monitor event, with its status and values, is handed on to FrameworkMonitor's
// log; nothing is sampled or uploaded.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public final class b {
    private b() {
    }

    public static void a(String event, JSONObject log) {
        FrameworkMonitor.monitorLog(event, log);
    }

    public static void a(String event, JSONObject category, JSONObject metric) {
        FrameworkMonitor.monitorLog(event, merge(null, category, metric, null));
    }

    public static void a(String event, int status, JSONObject values) {
        FrameworkMonitor.monitorLog(event, merge(status, values, null, null));
    }

    public static void a(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        FrameworkMonitor.monitorLog(event, merge(null, category, metric, extra));
    }

    public static void a(String event, int status, JSONObject values, JSONObject extra) {
        FrameworkMonitor.monitorLog(event, merge(status, values, extra, null));
    }

    public static void a(String event, String values, JSONObject status, JSONObject category, JSONObject extra) {
        JSONObject json = merge(null, category, status, extra);
        try {
            json.put("values", values);
        } catch (Exception ignored) {
        }
        FrameworkMonitor.monitorLog(event, json);
    }

    private static JSONObject merge(Integer status, JSONObject first, JSONObject second, JSONObject third) {
        JSONObject json = new JSONObject();
        try {
            if (status != null) {
                json.put("status", status);
            }
            json.put("category", first);
            json.put("metric", second);
            json.put("extra", third);
        } catch (Exception ignored) {
        }
        return json;
    }
}
