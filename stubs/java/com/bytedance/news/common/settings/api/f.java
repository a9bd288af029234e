/*
 * Stand-in for the settings framework's settings data (not served by any registry): the settings
 * JSON (a()) and the experiment JSON that came with it. c() is a token of the settings content,
 * which the $$Impl classes record to tell whether the data kept on the device has changed since
 * they took it.
 */
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class f {
    private final JSONObject settings;
    private final JSONObject vidInfo;

    public f(JSONObject settings, JSONObject vidInfo) {
        this.settings = settings;
        this.vidInfo = vidInfo;
    }

    public JSONObject a() {
        return settings;
    }

    public JSONObject b() {
        return vidInfo;
    }

    public String c() {
        return settings == null ? "" : Integer.toHexString(settings.toString().hashCode());
    }
}
