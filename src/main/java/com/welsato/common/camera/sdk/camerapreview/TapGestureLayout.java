package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welsato.common.camera.sdk.option.Gesture;

/**
 * A tap, or a long press (told when the finger lifts), and the focus marker: a ring shown where
 * a focus started until it ends.
 */
public class TapGestureLayout extends GestureLayout {
    private static final int MARKER_SIZE_DP = 64;
    private final GestureDetector detector;
    private final View marker;
    private boolean tapped;
    private boolean longPressed;

    public TapGestureLayout(Context context) {
        // One point: where the tap or press happened.
        super(context, 1);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                tapped = true;
                gestureType = Gesture.TAP;
                points[0].set(event.getX(), event.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Only flagged here; the gesture is reported on the lift.
                longPressed = true;
                points[0].set(event.getX(), event.getY());
            }
        });
        // 64 dp, e.g. 192 px at density 3, giving a ring stroke of 8 px; the stroke is never below
        // 1 px.
        int size = (int) (MARKER_SIZE_DP * context.getResources().getDisplayMetrics().density);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(Math.max(size / 24, 1), Color.WHITE);
        marker = new View(context);
        marker.setBackground(ring);
        marker.setVisibility(View.INVISIBLE);
        addView(marker, new LayoutParams(size, size));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive()) {
            return false;
        }
        // tapped is reset per event, but longPressed is not, because the press is detected on an
        // earlier event than the lift that reports it.
        tapped = false;
        detector.onTouchEvent(event);
        // The detector gives no single tap up after a long press, so this lift is reported as
        // LONG_TAP instead.
        if (longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
            longPressed = false;
            gestureType = Gesture.LONG_TAP;
            return true;
        }
        return tapped;
    }

    @Override
    public void onFocusStart(PointF where) {
        // Half the ring's size is taken off so its centre lands on the point, e.g. x 500 with a
        // 192 px ring gives 404.
        marker.setTranslationX(where.x - marker.getLayoutParams().width / 2f);
        marker.setTranslationY(where.y - marker.getLayoutParams().height / 2f);
        marker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusEnd(boolean success) {
        // Hidden whether or not the focus succeeded.
        marker.setVisibility(View.INVISIBLE);
    }
}
