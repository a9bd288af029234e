package com.welsato.common.camera.sdk.option;

public enum Gesture {
    /**
     * Continuous gestures produce a value along a range; the others fire once.
     */
    PINCH(true), TAP(false), LONG_TAP(false), SCROLL_HORIZONTAL(true), SCROLL_VERTICAL(true);

    private final boolean continuous;

    Gesture(boolean continuous) {
        this.continuous = continuous;
    }

    /** NONE suits every gesture; otherwise the action must be as continuous as the gesture. */
    public boolean isAssignableTo(GestureAction action) {
        // TAP can do FOCUS but not ZOOM; PINCH can do ZOOM but not CAPTURE.
        return action == GestureAction.NONE || action.continuous == continuous;
    }
}
