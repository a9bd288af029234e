package com.welsato.common.camera.sdk.sound;

public interface CameraActionSound {
    /**
     * ShutterSound implements both calls with the system sounds.
     */
    void playShutterSound();

    void playFocusSound();
}
