/*
 * Requests and abandons music-stream audio focus through the application's AudioManager, which is
 * looked up only once, on first use.
 */
package com.dalralor.foundation.utils

import android.content.Context
import android.media.AudioManager

object AudioFocusHelper {

    /**
     * NONE mode skips synchronization on this first lookup.
     */
    private val audioManagerLazy by lazy(LazyThreadSafetyMode.NONE) {
        ContextUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val audioManager: AudioManager
        get() = audioManagerLazy

    fun requestFocus(
        focusChangeListener: AudioManager.OnAudioFocusChangeListener? = null,
        durationHint: Int = AudioManager.AUDIOFOCUS_GAIN,
    ): Int {
        // Returns the AudioManager result code; the default AUDIOFOCUS_GAIN hint asks for focus
        // with no set end.
        return audioManager.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            durationHint
        )
    }

    /**
     * Pass the same listener given to requestFocus so the matching request is released.
     */
    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener? = null): Int {
        return audioManager.abandonAudioFocus(listener)
    }
}
