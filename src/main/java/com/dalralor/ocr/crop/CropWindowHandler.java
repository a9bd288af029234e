package com.dalralor.ocr.crop;

import android.graphics.RectF;

/**
 * The crop window: its rectangle (kept inside the limits when they are set), the smallest size it may
 * take, and the offset between touch and window coordinates; finds which handle a touch grabs.
 */
public class CropWindowHandler {
    /**
     * Both rects are owned here. getRect hands out copies, so a caller must call setRect to change
     * the window.
     */
    private final RectF rect = new RectF();
    private final RectF limits = new RectF();
    private float minCropWindowWidth;
    private float minCropWindowHeight;
    private float offsetX;
    private float offsetY;

    public RectF getRect() {
        return new RectF(rect);
    }

    public void setRect(RectF newRect) {
        rect.set(newRect);
        // Empty limits mean no clamp. Each side is clamped on its own, so a window that reaches
        // past a limit is trimmed there rather than shifted in.
        if (!limits.isEmpty()) {
            rect.left = Math.max(rect.left, limits.left);
            rect.top = Math.max(rect.top, limits.top);
            rect.right = Math.min(rect.right, limits.right);
            rect.bottom = Math.min(rect.bottom, limits.bottom);
        }
    }

    public void setLimits(float left, float top, float right, float bottom) {
        limits.set(left, top, right, bottom);
    }

    public void setInitialAttributeValues(CropImageOptions options) {
        minCropWindowWidth = options.minCropWindowWidth;
        // Copied once, so later changes to the options object do not reach the window.
        minCropWindowHeight = options.minCropWindowHeight;
    }

    public float getMinCropWidth() {
        return minCropWindowWidth;
    }

    public float getMinCropHeight() {
        return minCropWindowHeight;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * The handle under the touch: a corner within the touch radius of both its edges, else an edge
     * within the radius along the window's side, else the inside (moves the whole window); null for a
     * touch outside. An oval window is only moved, never resized from an edge.
     */
    public CropWindowMoveHandler getMoveHandler(float x, float y, float touchRadius, CropImageView.CropShape cropShape) {
        // Subtracting the offset puts the touch in the window's coordinates. Both offsets are 0
        // unless set.
        float touchX = x - offsetX;
        float touchY = y - offsetY;
        boolean nearLeft = Math.abs(touchX - rect.left) <= touchRadius;
        boolean nearRight = Math.abs(touchX - rect.right) <= touchRadius;
        boolean nearTop = Math.abs(touchY - rect.top) <= touchRadius;
        boolean nearBottom = Math.abs(touchY - rect.bottom) <= touchRadius;
        boolean withinX = touchX >= rect.left - touchRadius && touchX <= rect.right + touchRadius;
        boolean withinY = touchY >= rect.top - touchRadius && touchY <= rect.bottom + touchRadius;
        CropWindowMoveHandler.Type type = null;
        if (cropShape != CropImageView.CropShape.OVAL) {
            // Corners are checked before edges, and edges before the inside. With a touch radius
            // of 48 px and a window 42 px wide, a touch anywhere inside is near both left and
            // right, so the left corner or edge is taken first and the window resizes instead of
            // moving.
            if (nearLeft && nearTop) {
                type = CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (nearRight && nearTop) {
                type = CropWindowMoveHandler.Type.TOP_RIGHT;
            } else if (nearLeft && nearBottom) {
                type = CropWindowMoveHandler.Type.BOTTOM_LEFT;
            } else if (nearRight && nearBottom) {
                type = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
            } else if (nearLeft && withinY) {
                type = CropWindowMoveHandler.Type.LEFT;
            } else if (nearRight && withinY) {
                type = CropWindowMoveHandler.Type.RIGHT;
            } else if (nearTop && withinX) {
                type = CropWindowMoveHandler.Type.TOP;
            } else if (nearBottom && withinX) {
                type = CropWindowMoveHandler.Type.BOTTOM;
            }
        }
        // The inside test uses the bare window, with no radius. A touch outside it and beyond
        // every edge band gives null.
        if (type == null && rect.contains(touchX, touchY)) {
            type = CropWindowMoveHandler.Type.CENTER;
        }
        // The drag starts from the offset-adjusted touch.
        return type == null ? null : new CropWindowMoveHandler(type, this, touchX, touchY);
    }
}
