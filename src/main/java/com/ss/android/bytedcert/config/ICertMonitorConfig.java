/*
 * Monitoring hooks: receives named events with JSON extras and supplies an app id.
 */
package com.ss.android.bytedcert.config;

import org.json.JSONObject;

public interface ICertMonitorConfig {
    void onEvent(String eventName, JSONObject extras);
    int getAppId();
}
