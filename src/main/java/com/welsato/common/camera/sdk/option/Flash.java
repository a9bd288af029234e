package com.welsato.common.camera.sdk.option;

/**
 * Flash modes; value() is the number the cameraFlash attribute and the preview fragment use.
 */
public enum Flash implements CameraOption {
    /**
     * The numbers are the ones the attribute uses and must not change; constant order does not
     * matter to fromValue.
     */
    OFF(0), TORCH(1), ON(2), AUTO(3);

    public static final Flash DEFAULT = OFF;
    private final int value;

    Flash(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives OFF, with no exception.
     */
    public static Flash fromValue(int value) {
        for (Flash flash : values()) {
            if (flash.value == value) {
                return flash;
            }
        }
        return DEFAULT;
    }
}
