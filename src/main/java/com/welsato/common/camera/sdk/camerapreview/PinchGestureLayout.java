package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.welsato.common.camera.sdk.option.Gesture;

/**
 * Two fingers pinching: spreading them raises the value, closing them lowers it.
 */
public class PinchGestureLayout extends GestureLayout {
    private final ScaleGestureDetector detector;
    private float delta;
    private boolean pinched;

    public PinchGestureLayout(Context context) {
        // Two points are written below, one per finger.
        super(context, 2);
        gestureType = Gesture.PINCH;
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleDetector) {
                pinched = true;
                // A scale factor of 1.1 since the last event gives 0.2, a fifth of the range in
                // computeValue; 0.9 gives -0.2.
                delta = (scaleDetector.getScaleFactor() - 1f) * 2f;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive()) {
            return false;
        }
        // Reset on every event, so only an event the detector actually scaled on counts as a
        // pinch.
        pinched = false;
        detector.onTouchEvent(event);
        // getX(1) needs a second pointer, hence the count check.
        if (pinched && event.getPointerCount() >= 2) {
            points[0].set(event.getX(0), event.getY(0));
            points[1].set(event.getX(1), event.getY(1));
            return true;
        }
        return false;
    }

    @Override
    public float computeValue(float current, float min, float max) {
        // Range 0 to 10, current 4, delta 0.2 gives 6; the result never leaves [min, max].
        return clamp(current + delta * (max - min), min, max);
    }
}
