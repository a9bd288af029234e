// Replacement for the JS bridge SDK's BridgeSyncResult (outside code, no registry serves it): a bridge
// method's answer (code, msg, data) as it goes back to the page.
package com.bytedance.sdk.bytebridge.base.result;

import com.bytedance.sdk.bytebridge.base.error.GeneralCallError;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeSyncResult {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;

    private final int code;
    private final String msg;
    private final JSONObject data;

    public BridgeSyncResult(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /** Success carrying data. */
    public static BridgeSyncResult a(JSONObject data) {
        return new BridgeSyncResult(CODE_SUCCESS, "", data);
    }

    /** Success carrying data and a message. */
    public static BridgeSyncResult a(JSONObject data, String msg) {
        return new BridgeSyncResult(CODE_SUCCESS, msg, data);
    }

    /** Failure with its message, and data when there is some. */
    public static BridgeSyncResult a(String msg, JSONObject data) {
        return new BridgeSyncResult(CODE_ERROR, msg, data);
    }

    public static BridgeSyncResult createSuccessResult() {
        return new BridgeSyncResult(CODE_SUCCESS, "", null);
    }

    public static BridgeSyncResult createErrorResult(GeneralCallError error) {
        return new BridgeSyncResult(error.getCode(), error.getMessage(), null);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
