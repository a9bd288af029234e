// Share SDK stand-in (the UG share core, not served by any registry): the network client (host, GET, POST, error code of a failure).
package com.bytedance.ug.sdk.share.api.b;

import org.json.JSONObject;

public interface k {
    int a(Throwable throwable);

    String a();

    String a(int queryType, String url) throws Exception;

    String a(int queryType, String url, JSONObject json) throws Exception;
}
