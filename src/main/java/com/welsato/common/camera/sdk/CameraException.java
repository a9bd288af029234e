package com.welsato.common.camera.sdk;

import android.util.Log;

/**
 * A camera failure and its reason code.
 */
public class CameraException extends RuntimeException {
    private static final String[] REASONS = {"unknown", "camera disabled", "camera in use",
            "max cameras in use", "camera device error", "session configuration failed",
            "camera disconnected", "picture failed", "camera service error", "no camera for facing",
            "api level too low"};
    private final int reason;

    public CameraException(int reason) {
        super(reasonString(reason));
        this.reason = reason;
    }

    public CameraException(Throwable cause, int reason) {
        super(reasonString(reason), cause);
        this.reason = reason;
    }

    private static String reasonString(int reason) {
        return reason >= 0 && reason < REASONS.length ? REASONS[reason] : REASONS[0];
    }

    public int getReason() {
        return reason;
    }

    public String getReasonString() {
        return reason + " " + reasonString(reason);
    }

    public String getStackTraceString() {
        return Log.getStackTraceString(this);
    }
}
