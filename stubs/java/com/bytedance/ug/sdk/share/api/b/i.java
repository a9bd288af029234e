// Share SDK stand-in (the UG share core, not served by any registry): the channel keys (app ids of WeChat, QQ, Weibo) as JSON.
package com.bytedance.ug.sdk.share.api.b;

import org.json.JSONObject;

public interface i {
    JSONObject a();
}
