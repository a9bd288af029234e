/*
 * Adapts ICertMonitorConfig to AppLog: getAppId returns AppLog's app id, and onEvent hands each
 * tag and its JSON params unchanged to AppLogNewUtils.onEventV3.
 */
package com.ss.android.bytedcert.adapter.monitor;

import com.ss.android.bytedcert.config.ICertMonitorConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * {@link ICertMonitorConfig} backed by AppLog.
 */
public class CertMonitorAdapter implements ICertMonitorConfig {

    @Override
    public int getAppId() {
        return AppLog.getAppId();
    }

    @Override
    public void onEvent(String tag, JSONObject params) {
        AppLogNewUtils.onEventV3(tag, params);
    }
}
