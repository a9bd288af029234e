package com.welsato.common.camera.sdk.option;

public enum Grid implements CameraOption {
    OFF(0), DRAW_3X3(1), DRAW_4X4(2), DRAW_PHI(3);

    public static final Grid DEFAULT = OFF;
    private final int value;

    Grid(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives OFF, so no grid is drawn.
     */
    public static Grid fromValue(int value) {
        for (Grid item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return DEFAULT;
    }
}
