// Plain stand-in for the AppLog (Tea) agent's misc-log call: the log goes to the host log, nothing is
// uploaded.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TeaAgent {
    private static final String TAG = "TeaAgent";

    public static void recordMiscLog(Context context, String logType, JSONObject log) {
        Log.i(TAG, logType + ": " + log);
    }
}
