package com.dalralor.reader.scale;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detection for the reader's zoom views: the platform's scale gesture detector, reporting
 * to the reader's own listener with this detector's scale factor and focus point.
 */
public class ScaleDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleDetector detector);

        boolean onScaleBegin(ScaleDetector detector);

        void onScaleEnd(ScaleDetector detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleDetector detector) {
            // False tells the platform detector the event was not handled, so the factor keeps
            // growing from the last accepted event.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleDetector detector) {
            // True lets the gesture start, while false would make the platform detector ignore the
            // rest of it.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleDetector detector) {
        }
    }

    private final ScaleGestureDetector detector;

    public ScaleDetector(Context context, final OnScaleGestureListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gestureDetector) {
                // The wrapper, not the platform detector, is passed on, so listeners read values
                // through this class.
                return listener.onScale(ScaleDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector gestureDetector) {
                return listener.onScaleBegin(ScaleDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector gestureDetector) {
                listener.onScaleEnd(ScaleDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A null event is refused rather than passed to the platform detector.
        return event != null && detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        // This is the factor since the previous scale event, not since the gesture began.
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
