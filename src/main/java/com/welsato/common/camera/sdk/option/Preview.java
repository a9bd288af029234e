package com.welsato.common.camera.sdk.option;

public enum Preview implements CameraOption {
    SURFACE(0), TEXTURE(1), GL_SURFACE(2);

    public static final Preview DEFAULT = SURFACE;
    private final int value;

    Preview(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number falls back to SURFACE instead of failing.
     */
    public static Preview fromValue(int value) {
        for (Preview item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return DEFAULT;
    }
}
