package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welsato.common.camera.sdk.option.Gesture;

/**
 * A layer over the preview that recognises one kind of gesture. CameraView hands it the touches;
 * onTouchEvent answers whether a gesture was made, then getGestureType and getPoints say which
 * and where. An inactive layer recognises nothing.
 */
public abstract class GestureLayout extends FrameLayout {
    /**
     * The same PointF objects are refilled on every gesture; copy them to keep a position.
     */
    protected final PointF[] points;
    protected Gesture gestureType;
    private boolean active;

    protected GestureLayout(Context context, int pointCount) {
        super(context);
        // The number of points is fixed when the layer is built.
        points = new PointF[pointCount];
        for (int i = 0; i < pointCount; i++) {
            points[i] = new PointF();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public Gesture getGestureType() {
        return gestureType;
    }

    public PointF[] getPoints() {
        return points;
    }

    @Override
    public abstract boolean onTouchEvent(MotionEvent event);

    /** The value the gesture moves current to, within [min, max]; one-shot gestures keep it. */
    public float computeValue(float current, float min, float max) {
        // One-shot gestures such as taps keep the current value; continuous ones override this.
        return current;
    }

    protected static float clamp(float value, float min, float max) {
        // Keeps value within [min, max]: clamp(1.4, 0, 1) is 1.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Focus hooks do nothing unless a layer overrides them.
     */
    public void onFocusStart(PointF where) {
    }

    public void onFocusEnd(boolean success) {
    }
}
