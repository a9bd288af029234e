package com.welsato.common.camera.sdk;

import android.location.Location;

import com.welsato.common.camera.sdk.option.Facing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A taken picture: its bytes (JPEG, or YUV for a raw capture) and how it was taken.
 */
public class PictureResult {
    public boolean isSnapshot;
    public Location location;
    public int rotation;
    public Size2 size;
    public Facing facing;
    public String cameraId;
    public int format;
    public byte[] data;

    /** Writes the bytes on the frame worker and answers on the main thread. */
    public void toFile(final File file, final FileCallback callback) {
        // data must be set before the call; it is read later on the frame worker.
        FrameWorker.execute(() -> {
            File written = file;
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(data);
            } catch (IOException | RuntimeException e) {
                written = null;
            }
            // written is changed in the catch, so a final copy is taken for the lambda.
            final File result = written;
            FrameWorker.postToUi(() -> callback.onFileReady(result));
        });
    }
}
