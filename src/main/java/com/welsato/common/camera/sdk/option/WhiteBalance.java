package com.welsato.common.camera.sdk.option;

public enum WhiteBalance implements CameraOption {
    AUTO(0), INCANDESCENT(1), FLUORESCENT(2), DAYLIGHT(3), CLOUDY(4);

    public static final WhiteBalance DEFAULT = AUTO;
    private final int value;

    WhiteBalance(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number falls back to AUTO instead of failing.
     */
    public static WhiteBalance fromValue(int value) {
        for (WhiteBalance item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return DEFAULT;
    }
}
