package com.welsato.common.camera.sdk;

import android.hardware.camera2.CaptureResult;

/**
 * Gets each completed preview result's metadata on the frame worker.
 */
public interface MetadataCallback {
    /**
     * Results share the frame worker with frames, so a slow callback holds up the ones after it.
     */
    void onMetadata(CaptureResult result);
}
