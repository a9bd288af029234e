/*
 * Turns the stored JSON string for the log switches into a LogV1V3Model; the reverse direction
 * returns null.
 */
package com.ss.android.article.base.app;

import org.json.JSONException;
import org.json.JSONObject;

public class LogV1V3TypeConverter {
    public String from(Object model) {
        return from((LogV1V3Model) model);
    }

    public Object to(String json) {
        return toModel(json);
    }

    public LogV1V3Model toModel(String json) {
        LogV1V3Model logV1V3Model = new LogV1V3Model();
        try {
            // Missing keys take the same defaults as LogV1V3DefaultModel. Malformed JSON instead
            // leaves Java's default false in every field, so isSendEventV3 ends up false rather
            // than true.
            JSONObject jsonObject = new JSONObject(json);
            logV1V3Model.isSendEventV3 = jsonObject.optBoolean("is_send_v3", true);
            logV1V3Model.isOnlySendEventV3 = jsonObject.optBoolean("is_only_send_v3", false);
            logV1V3Model.isParamsURLDecode = jsonObject.optBoolean("is_params_url_decode", false);
            logV1V3Model.isAsyncSendV1 = jsonObject.optBoolean("is_async_send_v1", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logV1V3Model;
    }

    public String from(LogV1V3Model logV1V3Model) {
        return null;
    }
}
