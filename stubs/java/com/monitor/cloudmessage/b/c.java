/*
 * Stand-in for the cloud-message SDK's file upload consumer (not served by any registry): asked for the
 * files of a time range and for the state of the last collection.
 */
package com.monitor.cloudmessage.b;

import org.json.JSONObject;

import java.util.List;

public interface c {
    List<String> a(long startTime, long endTime, JSONObject params);

    com.monitor.cloudmessage.entity.b b();
}
