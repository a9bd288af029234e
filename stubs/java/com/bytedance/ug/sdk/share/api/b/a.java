// Share SDK stand-in (the UG share core, not served by any registry): the app's share settings: app id, device id, switches, and opening a link in the app.
package com.bytedance.ug.sdk.share.api.b;

import android.content.Context;

import org.json.JSONObject;

public interface a {
    String a();

    String b();

    JSONObject c();

    void a(Context context, String url);
}
