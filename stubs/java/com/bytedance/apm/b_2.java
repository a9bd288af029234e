/*
 * Stand-in for the APM (Slardar) SDK's event monitor (not served by any registry): no monitoring
 * service is reached here, so events and page resume/pause are only logged.
 */
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class b_2 {
    private b_2() {
    }

    public static void a(String serviceName, int status, JSONObject category, JSONObject metric, JSONObject extraLog) {
        Log.d("apm", serviceName + " status " + status + " category " + category + " metric " + metric
                + " extraLog " + extraLog);
    }

    /** An event with its dimensions, metrics and extra log (the monitorEvent form). */
    public static void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        Log.d("apm", serviceName + " category " + category + " metric " + metric + " extraLog " + extraLog);
    }

    public static void a(String logType, JSONObject log) {
        Log.d("apm", logType + " " + log);
    }

    /** A page came to the front. */
    public static void a(String pageName) {
        Log.d("apm", "page resumed " + pageName);
    }

    /** A page left the front. */
    public static void b(String pageName) {
        Log.d("apm", "page paused " + pageName);
    }
}
