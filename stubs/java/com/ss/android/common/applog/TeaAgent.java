/*
 * Stand-in for the AppLog (Tea) SDK's entry (not served by any registry): hands each call on to the
 * stand-in event log, AppLog.
 */
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class TeaAgent {
    private TeaAgent() {
    }

    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static String getClientUDID() {
        return AppLog.getClientUdid();
    }

    public static String getSessionKey() {
        return AppLog.getSessionKey();
    }

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListener listener) {
        AppLog.setConfigUpdateListener(listener);
    }

    public static void setAbSDKVersion(String abSdkVersion) {
        AppLog.setAbSdkVersion(abSdkVersion);
    }

    public static void recordMiscLog(Context context, String logType, JSONObject log) {
        AppLog.onEventV3(logType, log);
    }

    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    public static void onActivityCreate(Activity activity) {
    }
}
