package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welsato.common.camera.sdk.option.Gesture;

/**
 * One finger dragging: right or up raises the value by the share of the view dragged over.
 */
public class ScrollGestureLayout extends GestureLayout {
    private final GestureDetector detector;
    private float delta;
    private boolean scrolled;

    public ScrollGestureLayout(Context context) {
        // points[0] holds where the drag began, points[1] where it is now.
        super(context, 2);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                // The larger movement picks the axis; a tie counts as horizontal.
                boolean horizontal = Math.abs(dx) >= Math.abs(dy);
                gestureType = horizontal ? Gesture.SCROLL_HORIZONTAL : Gesture.SCROLL_VERTICAL;
                // Without a down event, points[0] keeps its previous value.
                if (down != null) {
                    points[0].set(down.getX(), down.getY());
                }
                points[1].set(move.getX(), move.getY());
                // The detector's dx and dy are previous minus current, so a rightward drag gives
                // negative dx, negated here. Dragging 108 px right on a 1080 px view gives 0.1.
                // The max avoids dividing by zero before layout.
                delta = horizontal ? -dx / Math.max(getWidth(), 1) : dy / Math.max(getHeight(), 1);
                scrolled = true;
                return true;
            }
        });
        // A finger held still before dragging would otherwise become a long press and stop scroll
        // reports.
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive()) {
            return false;
        }
        // Reset per event, so only events the detector scrolled on are consumed.
        scrolled = false;
        detector.onTouchEvent(event);
        return scrolled;
    }

    @Override
    public float computeValue(float current, float min, float max) {
        return clamp(current + delta * (max - min), min, max);
    }
}
