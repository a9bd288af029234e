package com.dalralor.ocr.crop;

import android.graphics.RectF;

/**
 * One drag of the crop window by the handle it started on: the inside moves the window, an edge or a
 * corner moves those sides. The window stays within the bounds and the view, no smaller than the
 * handler's minimum, a side within the snap radius of a bound snaps onto it, and with a fixed aspect
 * ratio the other dimension follows.
 */
public class CropWindowMoveHandler {

    public enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final float minWidth;
    private final float minHeight;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public CropWindowMoveHandler(Type type, CropWindowHandler window, float touchX, float touchY) {
        this.type = type;
        // The minimum size is copied when the handle is grabbed, so the whole drag uses one
        // minimum.
        this.minWidth = window.getMinCropWidth();
        this.minHeight = window.getMinCropHeight();
        this.lastX = touchX;
        this.lastY = touchY;
    }

    public Type getType() {
        return type;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void move(RectF rect, float x, float y, RectF bounds, int viewWidth, int viewHeight, float snapRadius,
                     boolean fixAspectRatio, float aspectRatio) {
        // The usable area is the bounds cut to the view. A view size of 0 leaves the bounds uncut.
        float left = Math.max(0f, bounds.left);
        float top = Math.max(0f, bounds.top);
        float right = viewWidth > 0 ? Math.min(viewWidth, bounds.right) : bounds.right;
        float bottom = viewHeight > 0 ? Math.min(viewHeight, bounds.bottom) : bounds.bottom;
        // The offsets are 0 unless set.
        float touchX = x - offsetX;
        float touchY = y - offsetY;
        if (type == Type.CENTER) {
            // The window moves by the step since the last event, not to the touch. This keeps the
            // grabbed point under the finger.
            float dx = touchX - lastX;
            float dy = touchY - lastY;
            lastX = touchX;
            lastY = touchY;
            // The step is clamped so that no side crosses the area. For example, with the window
            // 10 px from the right bound, a step of +25 becomes +10.
            dx = Math.max(left - rect.left, Math.min(right - rect.right, dx));
            dy = Math.max(top - rect.top, Math.min(bottom - rect.bottom, dy));
            rect.offset(dx, dy);
            // A side within the snap radius of a bound jumps onto it. A side already past a bound
            // has a negative gap and is also pulled back.
            if (rect.left - left < snapRadius) rect.offset(left - rect.left, 0f);
            if (right - rect.right < snapRadius) rect.offset(right - rect.right, 0f);
            if (rect.top - top < snapRadius) rect.offset(0f, top - rect.top);
            if (bottom - rect.bottom < snapRadius) rect.offset(0f, bottom - rect.bottom);
            return;
        }
        boolean moveLeft = type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT;
        boolean moveRight = type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT;
        boolean moveTop = type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT;
        boolean moveBottom = type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT;
        // The sides are set in turn, each measured against the other side's current value.
        if (moveLeft) {
            // Each moved side stops at the area's bound and at the minimum size from the opposite
            // side. For example, with right at 300 and a minimum of 42, left goes no further right
            // than 258.
            rect.left = snap(Math.max(left, Math.min(touchX, rect.right - minWidth)), left, snapRadius);
        }
        if (moveRight) {
            rect.right = snap(Math.min(right, Math.max(touchX, rect.left + minWidth)), right, snapRadius);
        }
        if (moveTop) {
            rect.top = snap(Math.max(top, Math.min(touchY, rect.bottom - minHeight)), top, snapRadius);
        }
        if (moveBottom) {
            rect.bottom = snap(Math.min(bottom, Math.max(touchY, rect.top + minHeight)), bottom, snapRadius);
        }
        // The ratio is width over height. Height follows the new width; the width is then
        // recomputed from that height, so a height capped at a bound trims the width too.
        if (fixAspectRatio && aspectRatio > 0f) {
            if (moveLeft || moveRight) {
                float height = rect.width() / aspectRatio;
                if (moveBottom || !moveTop) {
                    rect.bottom = Math.min(bottom, rect.top + height);
                } else {
                    rect.top = Math.max(top, rect.bottom - height);
                }
                float width = rect.height() * aspectRatio;
                if (moveLeft) rect.left = rect.right - width; else rect.right = rect.left + width;
            } else {
                // A top or bottom drag sets the width from the height about the centre, clamped to
                // the area. The height is then recomputed from that width.
                float width = rect.height() * aspectRatio;
                float centerX = rect.centerX();
                rect.left = Math.max(left, centerX - width / 2f);
                rect.right = Math.min(right, rect.left + width);
                float height = rect.width() / aspectRatio;
                if (moveTop) rect.top = rect.bottom - height; else rect.bottom = rect.top + height;
            }
        }
    }

    private static float snap(float value, float bound, float snapRadius) {
        // Strictly less: a gap equal to the radius does not snap. For example, with radius 6, a
        // value of 105 and a bound of 100 snap to 100.
        return Math.abs(value - bound) < snapRadius ? bound : value;
    }
}
