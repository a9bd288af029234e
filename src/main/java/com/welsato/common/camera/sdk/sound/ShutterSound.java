package com.welsato.common.camera.sdk.sound;

import android.media.MediaActionSound;

/**
 * The system's camera sounds.
 */
public class ShutterSound implements CameraActionSound {
    /**
     * If a sound was not loaded beforehand, play loads it first, so the first click can lag.
     */
    private final MediaActionSound sound = new MediaActionSound();

    @Override
    public void playShutterSound() {
        sound.play(MediaActionSound.SHUTTER_CLICK);
    }

    @Override
    public void playFocusSound() {
        sound.play(MediaActionSound.FOCUS_COMPLETE);
    }
}
