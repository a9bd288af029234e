/*
 * Stand-in for the APM SDK's public event entry (ApmAgent.monitorEvent), not served by any registry: no
 * monitoring service is reached here, so events are only logged.
 */
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        Log.d("apm", serviceName + " category " + category + " metric " + metric + " extraLog " + extraLog);
    }
}
