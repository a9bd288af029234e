/*
 * Fans player events out to the registered listeners. The delegate is itself a PlayerListener, so
 * a player can report to this one object, and each callback is passed unchanged to every listener
 * in the registry. Adding and removing listeners go straight to the same registry. release empties
 * that registry, and it can be refilled afterwards.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.ErrorCode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.LoadingState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListenerRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.ListenerRegistry

class PlayerDelegate : MediaComponent, PlayerListener, PlayerListenerRegistry {

    /**
     * The registry is created on first access by any method. Calling release on a delegate that
     * was never used creates an empty registry only to clear it.
     */
    private val registry by lazy { ListenerRegistry<PlayerListener>() }

    /**
     * This removes the listeners but keeps the registry object, so addPlayerListener still works
     * after release.
     */
    override fun release() {
        registry.clear()
    }

    override fun onPrepared() {
        registry.dispatch { it.onPrepared() }
    }

    override fun onStarted() {
        registry.dispatch { it.onStarted() }
    }

    override fun onCompleted() {
        registry.dispatch { it.onCompleted() }
    }

    override fun onStopped() {
        registry.dispatch { it.onStopped() }
    }

    /**
     * The percent value is forwarded as is. No range check or clamping happens here.
     */
    override fun onBufferingUpdate(percent: Float) {
        registry.dispatch { it.onBufferingUpdate(percent) }
    }

    override fun onPlaybackTimeChanged(time: Long) {
        registry.dispatch { it.onPlaybackTimeChanged(time) }
    }

    override fun onDurationChanged(time: Long) {
        registry.dispatch { it.onDurationChanged(time) }
    }

    override fun onError(errorCode: ErrorCode) {
        registry.dispatch { it.onError(errorCode) }
    }

    /**
     * Removal is delegated to the registry, so what happens for a listener that was never added is
     * decided there.
     */
    override fun removePlayerListener(listener: PlayerListener) {
        registry.remove(listener)
    }

    override fun onLoadingStateChanged(loadingState: LoadingState) {
        registry.dispatch { it.onLoadingStateChanged(loadingState) }
    }

    override fun onPlaybackStateChanged(currentState: PlaybackState) {
        registry.dispatch { it.onPlaybackStateChanged(currentState) }
    }

    override fun onSeekStateChanged(seekState: SeekState) {
        registry.dispatch { it.onSeekStateChanged(seekState) }
    }

    override fun addPlayerListener(listener: PlayerListener) {
        registry.add(listener)
    }

    /**
     * A null playable is forwarded as null, so listeners must handle the case where there is no
     * current item.
     */
    override fun onPlayableChanged(playable: MediaItem?) {
        registry.dispatch { it.onPlayableChanged(playable) }
    }
}
