// Stand-in for the object upload SDK's event queue (com.ss.bduploader): one JSON event per uploaded or
// failed file, popped by the app after each upload.
package com.ss.bduploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray events = new JSONArray();

    synchronized void addEvent(JSONObject event) {
        events.put(event);
    }

    /** The events queued since the last pop, or null when there are none. */
    public synchronized JSONArray popAllEvents() {
        if (events.length() == 0) {
            return null;
        }
        JSONArray popped = events;
        events = new JSONArray();
        return popped;
    }
}
