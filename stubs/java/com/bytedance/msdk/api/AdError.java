/*
 * Stand-in for the mediation ad SDK's load/show error (not served by any registry; ads are not
 * rebuilt): a code and a message, handed to the callers' failure callbacks.
 */
package com.bytedance.msdk.api;

public class AdError {
    /** No ad network answers here, so every load ends with this code. */
    public static final int NO_FILL = 1;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
