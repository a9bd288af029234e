/*
 * Stand-in for the monitor SDK's event helper (com.bytedance.article.common.a.a, named as its callers
 * name it; not served by any registry): puts an event's params and stats into one JSON object.
 */
package com.bytedance.article.common.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class a {
    private a() {
    }

    /** A new object holding the keys of params, then those of stats (a key in both takes the stats value). */
    public static JSONObject a(JSONObject params, JSONObject stats) {
        JSONObject merged = new JSONObject();
        for (JSONObject source : new JSONObject[]{params, stats}) {
            if (source == null) {
                continue;
            }
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    merged.put(key, source.opt(key));
                } catch (JSONException ignored) {
                    // keys are non-null
                }
            }
        }
        return merged;
    }
}
