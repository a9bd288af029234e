/*
 * Callback invoked when an H5 page closes, receiving parameters as JSON.
 */
package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

public interface H5CallBack {

    void onH5Close(JSONObject params);
}
