// Stand-in for the monitoring SDK's FrameworkMonitor (outside code, no registry serves it): the
// framework's monitor logs go to the host log here instead of the monitoring service, while the
// monitor is enabled (setEnabled).
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class FrameworkMonitor {
    private static final String TAG = "FrameworkMonitor";

    private static volatile boolean enabled = true;

    private FrameworkMonitor() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void monitorLog(String logType, JSONObject logExtr) {
        if (enabled) {
            Log.i(TAG, logType + " " + logExtr);
        }
    }
}
