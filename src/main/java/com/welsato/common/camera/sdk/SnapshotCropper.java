package com.welsato.common.camera.sdk;

import android.graphics.Rect;

/**
 * The centred crop of a snapshot that has the view's aspect ratio.
 */
public final class SnapshotCropper {
    private SnapshotCropper() {
    }

    public static Rect computeCrop(Size2 size, AspectRatio ratio) {
        int width = size.getWidth();
        int height = size.getHeight();
        // A wider size loses width and a taller one loses height: 1920x1080 cut to 4:3 keeps width
        // round(1080 * 1.333) = 1440, with left = 240.
        if (AspectRatio.of(size).getValue() > ratio.getValue()) {
            width = Math.round(height * ratio.getValue());
        } else {
            height = Math.round(width / ratio.getValue());
        }
        int left = (size.getWidth() - width) / 2;
        int top = (size.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
