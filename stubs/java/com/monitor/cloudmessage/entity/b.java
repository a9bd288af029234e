/*
 * Stand-in for the cloud-message SDK's consumer result (not served by any registry): whether the files are
 * there, the error message and extra data.
 */
package com.monitor.cloudmessage.entity;

import org.json.JSONObject;

public final class b {
    public final boolean available;
    public final String errorMessage;
    public final JSONObject extra;

    private b(boolean available, String errorMessage, JSONObject extra) {
        this.available = available;
        this.errorMessage = errorMessage;
        this.extra = extra;
    }

    public static b a(boolean available, String errorMessage, JSONObject extra) {
        return new b(available, errorMessage, extra);
    }
}
