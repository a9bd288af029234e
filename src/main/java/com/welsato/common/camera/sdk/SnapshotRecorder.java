package com.welsato.common.camera.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.welsato.common.camera.sdk.camerapreview.GlSurfacePreview;

import java.io.ByteArrayOutputStream;

/**
 * A snapshot: the preview as drawn, cropped to the asked aspect ratio and kept as JPEG. The
 * pixels are read off the view, so they are already upright.
 */
public class SnapshotRecorder implements PictureListener {
    private final PictureResult result;
    private final GlSurfacePreview preview;
    private final AspectRatio outputRatio;
    private final Callback callback;

    /** flip tells that the view is turned against the sensor; the view's pixels need no turn. */
    public SnapshotRecorder(PictureResult result, GlSurfacePreview preview, AspectRatio outputRatio,
            boolean flip, Callback callback) {
        this.result = result;
        this.preview = preview;
        this.outputRatio = outputRatio;
        this.callback = callback;
    }

    @Override
    public void start() {
        // Told before the read, and with no sound, since no sensor capture happens.
        callback.onShutter(false);
        preview.readFrame(bitmap -> {
            // Runs on the GL thread, so onResult below is called there too.
            Rect crop = SnapshotCropper.computeCrop(new Size2(bitmap.getWidth(), bitmap.getHeight()), outputRatio);
            Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            result.data = jpeg.toByteArray();
            result.size = new Size2(crop.width(), crop.height());
            // The pixels are read off the view already upright, so no turn is left.
            result.rotation = 0;
            callback.onResult(result);
        });
    }
}
