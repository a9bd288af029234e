package com.welsato.common.camera.sdk;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

/**
 * A Camera2 still capture: sends the request built for it and takes the first image its reader
 * gets as the picture's bytes.
 */
public class PictureRecorder implements PictureListener {
    private final Camera2Controller controller;
    private final PictureResult result;
    private final Callback callback;
    private final CaptureRequest.Builder builder;
    private final ImageReader reader;

    public PictureRecorder(Camera2Controller controller, PictureResult result, Callback callback,
            CaptureRequest.Builder builder, ImageReader reader) {
        this.controller = controller;
        this.result = result;
        this.callback = callback;
        this.builder = builder;
        this.reader = reader;
    }

    @Override
    public void start() {
        // The listener is set before the request is sent, so the first image cannot arrive before
        // anyone is listening.
        reader.setOnImageAvailableListener(r -> {
            // Unset at once so that a later image on the same reader cannot answer a second time;
            // only the first image counts.
            r.setOnImageAvailableListener(null, null);
            try (Image image = r.acquireNextImage()) {
                // Only plane 0 is copied, which holds the whole image for a JPEG reader.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                result.data = new byte[buffer.remaining()];
                buffer.get(result.data);
            } catch (RuntimeException e) {
                result.data = null;
            }
            callback.onResult(result);
        }, controller.mHandler.getHandler());
        builder.addTarget(reader.getSurface());
        try {
            controller.captureWithBuilder(builder, new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                        long timestamp, long frameNumber) {
                    // Capture start is when exposure begins, so the shutter is told then.
                    callback.onShutter(true);
                }
            });
        } catch (Exception e) {
            // Removed so that no image arriving after the failure reaches the callback.
            reader.setOnImageAvailableListener(null, null);
            callback.onResult(null);
        }
    }
}
