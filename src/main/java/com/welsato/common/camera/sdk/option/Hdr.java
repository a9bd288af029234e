package com.welsato.common.camera.sdk.option;

public enum Hdr implements CameraOption {
    OFF(0), ON(1);

    public static final Hdr DEFAULT = OFF;
    private final int value;

    Hdr(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives OFF instead of failing.
     */
    public static Hdr fromValue(int value) {
        for (Hdr item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return DEFAULT;
    }
}
