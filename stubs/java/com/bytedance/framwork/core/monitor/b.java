/*
 * Stand-in for the monitoring SDK's event monitor (com.bytedance.framwork.core.monitor.b, named as its
 * callers name it; not served by any registry): events go to the host log through FrameworkMonitor.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    private b() {
    }

    /** An event with its params and stats. */
    public static void a(String event, JSONObject params, JSONObject stats) {
        FrameworkMonitor.monitorLog(event, com.bytedance.article.common.a.a.a(params, stats));
    }

    /** An event with its status, params and stats. */
    public static void a(String event, int status, JSONObject params, JSONObject stats) {
        JSONObject log = com.bytedance.article.common.a.a.a(params, stats);
        try {
            log.put("status", status);
        } catch (JSONException ignored) {
            // plain value
        }
        FrameworkMonitor.monitorLog(event, log);
    }
}
