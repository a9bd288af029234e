package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/**
 * Answer of one request made through CJPayNetworkClient: the response body as JSON, or on failure whatever
 * JSON the server sent (empty when none).
 */
public interface NetworkCallback {
    void onSuccess(JSONObject response);

    /**
     * From CJPayNetworkClient this is never null. It is {} when no usable body came back.
     */
    void onFailure(JSONObject originalResponse);
}
