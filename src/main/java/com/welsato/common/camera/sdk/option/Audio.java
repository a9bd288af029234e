package com.welsato.common.camera.sdk.option;

public enum Audio implements CameraOption {
    OFF(0), ON(1);

    public static final Audio DEFAULT = OFF;
    private final int value;

    Audio(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives OFF instead of failing.
     */
    public static Audio fromValue(int value) {
        for (Audio item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return DEFAULT;
    }
}
