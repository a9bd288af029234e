/*
 * Stand-in for the AppLog (Tea) SDK's v3 event call (not served by any registry): the event goes to the
 * stand-in event log, AppLog, which keeps it.
 */
package com.ss.android.common.lib;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
