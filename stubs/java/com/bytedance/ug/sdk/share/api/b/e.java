// Share SDK stand-in (the UG share core, not served by any registry): the event logger.
package com.bytedance.ug.sdk.share.api.b;

import org.json.JSONObject;

public interface e {
    void a(int code, String name, String value);

    void a(String eventName, JSONObject params);
}
