package com.welsato.common.camera.sdk.option;

/**
 * What a gesture does. Continuous actions (zoom, exposure) suit pinch and scroll; one-shot
 * actions (capture, focus) suit taps.
 */
public enum GestureAction {
    /**
     * value is the number fromValue matches; continuous is compared with the gesture's own flag in
     * Gesture.isAssignableTo.
     */
    NONE(0, true), FOCUS(1, false), FOCUS_WITH_MARKER(2, false), CAPTURE(3, false), ZOOM(4, true),
    EXPOSURE_CORRECTION(5, true);

    /**
     * Every gesture does nothing until an action is assigned.
     */
    public static final GestureAction DEFAULT_TAP = NONE;
    public static final GestureAction DEFAULT_LONG_TAP = NONE;
    public static final GestureAction DEFAULT_PINCH = NONE;
    public static final GestureAction DEFAULT_SCROLL_HORIZONTAL = NONE;
    public static final GestureAction DEFAULT_SCROLL_VERTICAL = NONE;
    private final int value;
    /**
     * Package-private so Gesture can read it.
     */
    final boolean continuous;

    GestureAction(int value, boolean continuous) {
        this.value = value;
        this.continuous = continuous;
    }

    public int value() {
        return value;
    }

    public static GestureAction fromValue(int value) {
        for (GestureAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        // An unknown number gives NONE, so the gesture does nothing.
        return NONE;
    }
}
