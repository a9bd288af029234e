package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

/**
 * Receives named events raised by the web page.
 */
public interface IWebEventCallback {
    /**
     * @param event  事件的名称
     * @param params 这个事件的参数
     */
    void onWebEvent(String event, JSONObject params);
}
