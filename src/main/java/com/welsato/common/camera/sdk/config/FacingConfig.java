package com.welsato.common.camera.sdk.config;

import com.welsato.common.camera.sdk.option.Facing;

/**
 * The process-wide facing a new CameraView starts with when its layout names none; null means the
 * device's default.
 */
public final class FacingConfig {
    private static final FacingConfig INSTANCE = new FacingConfig();
    /**
     * volatile, so a write made on one thread is seen by reads on others. Null until set.
     */
    private volatile Facing facing;

    public static FacingConfig getInstance() {
        return INSTANCE;
    }

    public Facing getFacing() {
        return facing;
    }
}
