package com.welsato.common.camera.sdk;

import java.io.File;

/**
 * Told on the main thread when a picture has been written; the file is null when writing failed.
 */
public interface FileCallback {
    /**
     * Called once for each toFile call, after the write has been tried.
     */
    void onFileReady(File file);
}
