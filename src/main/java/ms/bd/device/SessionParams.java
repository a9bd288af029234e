/*
 * Supplies common parameters to a monitoring callback interface. The map holds one entry whose
 * value depends on a boolean in params, plus sessionId under a second key. getSessionId always
 * returns null.
 */
package ms.bd.device;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionParams implements com.bytedance.framwork.core.sdkmonitor.h.a {
    public final JSONObject params;
    public final String sessionId;

    public SessionParams(JSONObject jsonObject, String str) {
        this.params = jsonObject;
        this.sessionId = str;
    }

    @Override
    public final Map getCommonParams() {
        Map hashMap = new HashMap();
        try {
            String key = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
            String value;
            // getBoolean throws JSONException when the key is missing or its value is not a
            // boolean. In that case the first entry is skipped, but the session entry is still
            // added.
            if (this.params.getBoolean((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}))) {
                value = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
            } else {
                value = (String) NativeProxy.invoke(0x1000001, 0, 0L, "124565", new byte[]{});
            }
            hashMap.put(key, value);
        } catch (JSONException ignored) {
            String discarded = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
        }
        // sessionId is added even when it is null, since HashMap accepts null values.
        hashMap.put((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), this.sessionId);
        return hashMap;
    }

    @Override
    public final String getSessionId() {
        return null;
    }
}
