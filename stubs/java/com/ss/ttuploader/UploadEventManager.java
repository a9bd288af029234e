// Stand-in for the image upload SDK's event queue (com.ss.ttuploader): one JSON event per uploaded or
// failed file, popped by the app after each upload.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();

    synchronized void addImageEvent(JSONObject event) {
        imageEvents.put(event);
    }

    /** The events queued since the last pop, or null when there are none. */
    public synchronized JSONArray popAllImageEvents() {
        if (imageEvents.length() == 0) {
            return null;
        }
        JSONArray events = imageEvents;
        imageEvents = new JSONArray();
        return events;
    }
}
