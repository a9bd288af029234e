// Stand-in for the welsato camera view SDK (its copy in src/main/java misses most of its own classes and stays out
// of the build; no registry serves it). The camera is a device and is not rebuilt:
// a taken picture's JPEG bytes, written to a file on request.
package com.welsato.common.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] data;

    public PictureResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void toFile(File file, FileCallback callback) {
        File written = file;
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(data);
        } catch (IOException e) {
            written = null;
        }
        File result = written;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFileReady(result));
    }
}
