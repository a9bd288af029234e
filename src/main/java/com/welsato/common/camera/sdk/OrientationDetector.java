package com.welsato.common.camera.sdk;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Follows the device's turn (0, 90, 180 or 270, the nearest to the sensor's reading) and tells the
 * controller through the callbacks when it changes; the display offset is the screen's rotation
 * in degrees.
 */
public class OrientationDetector {
    private final OrientationEventListener listener;
    private final CameraCallbacks callbacks;
    private int deviceOrientation = 0;
    private int displayOffset = 0;

    public OrientationDetector(Context context, CameraCallbacks callbacks) {
        this.callbacks = callbacks;
        this.listener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor gives ORIENTATION_UNKNOWN when it cannot tell a turn, for example
                // with the device lying flat.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn: 44 gives 0, 45 gives 90, and 315 gives 360,
                // which wraps to 0.
                int rounded = ((orientation + 45) / 90 * 90) % 360;
                // Only changes are reported; the first reading near 0 says nothing, since the
                // field starts at 0.
                if (rounded != deviceOrientation) {
                    deviceOrientation = rounded;
                    OrientationDetector.this.callbacks.onDeviceOrientationChanged(rounded);
                }
            }
        };
    }

    public void enable(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the offset stays at 0.
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        // ROTATION_0 to ROTATION_270 are 0 to 3, so ROTATION_270 gives 270 degrees; the rotation
        // is read only when enable runs.
        displayOffset = rotation * 90;
        listener.enable();
    }

    public void disable() {
        listener.disable();
    }

    public int getDisplayOffset() {
        return displayOffset;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }
}
