/*
 * Turns a trace entry's timestamp, message and string fields into a JSONObject; fields appear only
 * when the map is non-null and non-empty, and a JSONException makes toJson return null.
 */
package com.bytedance.tracing.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TraceRecord {

    private long timestamp;
    private String message;
    private Map<String, String> fields;

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("message", message);
            if (fields != null && fields.size() > 0) {
                json.put("fields", new JSONObject(fields));
            }
            return json;
        } catch (JSONException ex) {
            return null;
        }
    }

}
