package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/**
 * The host's monitor for the pay SDK's events: the event name and its service, category and metric values.
 */
public interface TTCJPayMonitor {
    /**
     * Each JSON holds one kind of value: services, categories or metrics.
     */
    void monitorEvent(String event, JSONObject otherService, JSONObject categoryJson, JSONObject metricJson);
}
