package com.dalralor.ocr.crop;

import android.graphics.Rect;

/**
 * Rules on a crop quad given as eight numbers (x, y of its four corners).
 */
public final class CropUtils {
    private CropUtils() {
    }

    /**
     * The corners may come in any order; each edge is the extreme of the four.
     */
    public static float getRectLeft(float[] points) {
        return Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
    }

    public static float getRectTop(float[] points) {
        return Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
    }

    public static float getRectRight(float[] points) {
        return Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
    }

    public static float getRectBottom(float[] points) {
        return Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
    }

    /**
     * The quad's bounding rectangle, rounded and kept inside the image; with fixAspectRatio the longer
     * side is cut down around the centre to the ratio aspectRatioX : aspectRatioY.
     */
    public static Rect getRectFromPoints(float[] points, float imageWidth, float imageHeight, boolean fixAspectRatio,
                                         int aspectRatioX, int aspectRatioY) {
        // Each side is clipped to 0..image size before rounding. For example, left -3.4 becomes 0,
        // and right 1000.6 in a 1000-wide image becomes 1000.
        Rect rect = new Rect(
                Math.round(Math.max(0f, getRectLeft(points))),
                Math.round(Math.max(0f, getRectTop(points))),
                Math.round(Math.min(imageWidth, getRectRight(points))),
                Math.round(Math.min(imageHeight, getRectBottom(points))));
        // A ratio part of zero or less skips the cut, so there is no division by zero.
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Example: 400×200 at 1:1. The width 400 is greater than 200, so the width becomes 200
            // and left moves right by 100.
            if (rect.width() > rect.height() * ratio) {
                int width = Math.round(rect.height() * ratio);
                rect.left += (rect.width() - width) / 2;
                rect.right = rect.left + width;
            } else {
                int height = Math.round(rect.width() / ratio);
                rect.top += (rect.height() - height) / 2;
                rect.bottom = rect.top + height;
            }
        }
        return rect;
    }
}
