// Plain stand-in for the APM SDK's activity trace agent (ActivityAgent.onTrace), which the screens call at the
// start and end of their lifecycle methods. No APM runs here: a trace point is written to the host log.
package com.bytedance.apm.agent.v2.instrumentation;

import android.util.Log;

public final class ActivityAgent {
    private static final String TAG = "ActivityAgent";

    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String methodName, boolean isStart) {
        Log.v(TAG, activityName + "." + methodName + (isStart ? " start" : " end"));
    }
}
