/*
 * Records the LoadOptions from each play, pause, resume and stop interception in a separate field,
 * then returns whatever the PlayerEventFilter default decides, so recording never changes whether
 * an action is intercepted. The listener side only reacts to the stopped state. There it asks the
 * controller whether playback completed and, if so, marks the stop reason with a completion tag.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player.delegate

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEventFilter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerSourceHolder
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player.MusicPlayerController

/**
 * Receives player callbacks and events, and remembers the latest options passed through the event filter.
 */
internal class PlayerCallbackDelegate(
    private val mMusicPlayerController: MusicPlayerController
) : PlayerListener, PlayerEventFilter, PlayerSourceHolder {

    private var currentSource: LoadOptions? = null
    /**
     * Only this field can be read from outside, through PlayerSourceHolder. It is filled by pause
     * interception, not by play, and keeps its last value until the next pause.
     */
    override var pendingSource: LoadOptions? = null
        private set
    private var resumeSource: LoadOptions? = null
    private var stopReason: LoadOptions? = null

    override fun interceptPlay(options: LoadOptions?): Boolean {
        currentSource = options
        // The field is assigned before delegating, so it is recorded even when the default returns
        // true.
        return super.interceptPlay(options)
    }

    override fun interceptPause(options: LoadOptions?): Boolean {
        pendingSource = options
        return super.interceptPause(options)
    }

    override fun interceptResume(options: LoadOptions?): Boolean {
        resumeSource = options
        return super.interceptResume(options)
    }

    override fun interceptStop(options: LoadOptions?): Boolean {
        stopReason = options
        return super.interceptStop(options)
    }

    override fun onPlaybackStateChanged(currentState: PlaybackState) {
        super.onPlaybackStateChanged(currentState)
        if (currentState == PlaybackState.PLAYBACK_STATE_STOPPED) {
            // A stop reached after completed playback replaces any options interceptStop stored
            // earlier, so the completion tag wins over an explicit stop's options.
            if (mMusicPlayerController.isPlayCompleted()) {
                stopReason = LoadOptions("STOP_FROM_PLAY_COMPLETION")
            }
        }
    }
}
