/*
 * Adapts the statistics library's StatisticsCallback to a lighten JsonResultListener, passing each
 * event's success flag, name and JSON object through unchanged.
 */
package com.bytedance.lighten.loader;

import org.json.JSONObject;

class StatisticsListenerAdapter extends com.optimize.statistics.StatisticsCallback {
    private com.bytedance.lighten.core.listener.JsonResultListener listener;

    StatisticsListenerAdapter(com.bytedance.lighten.core.listener.JsonResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(boolean success, String eventName, JSONObject jsonObject) {
        this.listener.onResult(success, eventName, jsonObject);
    }
}
