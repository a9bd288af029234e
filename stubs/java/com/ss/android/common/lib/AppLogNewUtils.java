/*
 * Stand-in for the AppLog (Tea) SDK's v3 event call (not served by any registry): no event server is
 * reached here, so events are only logged.
 */
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", event + " " + params);
    }
}
