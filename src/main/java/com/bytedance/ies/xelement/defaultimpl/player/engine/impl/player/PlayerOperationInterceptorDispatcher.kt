/*
 * Lets registered filters veto player operations and rewrite the item about to play. Each boolean
 * intercept method starts from the interface's default result. It then walks the interceptors in
 * insertion order and stops calling them once one returns true. An exception from a filter is
 * logged and counts as not consuming. interceptPlayable instead chains every interceptor, and each
 * one receives the previous one's output. The copy-on-write list lets add and remove run while a
 * dispatch is iterating.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEventFilter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerOperationInterceptors

import java.util.concurrent.CopyOnWriteArrayList

class PlayerOperationInterceptorDispatcher : MediaComponent, PlayerEventFilter,
    PlayerOperationInterceptors {

    companion object {
        private const val TAG = "MusicPlayerOperationInterceptorDispatcher"
    }

    /**
     * Iteration works on a snapshot. An interceptor added or removed during a dispatch does not
     * change the loop that is already running.
     */
    private val interceptors = CopyOnWriteArrayList<PlayerEventFilter>()

    override fun release() {
        interceptors.clear()
    }

    override fun addInterceptor(interceptor: PlayerEventFilter) {
        // Duplicates are rejected by equals, so each interceptor is consulted at most once per
        // operation.
        if (interceptors.contains(interceptor)) return
        interceptors.add(interceptor)
    }

    override fun removeInterceptor(interceptor: PlayerEventFilter) {
        interceptors.remove(interceptor)
    }

    // Interceptors are only asked until one of them consumes the operation.
    override fun interceptRelease(): Boolean {
        // If the interface default already reports consumption, no interceptor is called at all.
        var isConsume = super.interceptRelease()
        interceptors.forEach { e ->
            try {
                // For example, with interceptors [A, B, C] where B returns true, A and B are
                // called, C is skipped, and the result is true.
                if (!isConsume) isConsume = e.interceptRelease()
            } catch (e: Exception) {
                // Only the message is logged. isConsume keeps its previous value and the loop
                // moves on to the next interceptor.
                Logger2.logError(TAG, e.message)
            }
        }

        return isConsume
    }

    /**
     * This uses the same first-true-wins pattern as interceptRelease. The options, which may be
     * null, are passed unchanged to each interceptor.
     */
    override fun interceptPlay(options: LoadOptions?): Boolean {
        var isConsume = super.interceptPlay(options)
        interceptors.forEach { e ->
            try {
                if (!isConsume) isConsume = e.interceptPlay(options)
            } catch (e: Exception) {
                Logger2.logError(TAG, e.message)
            }
        }

        return isConsume
    }

    override fun interceptPause(options: LoadOptions?): Boolean {
        var isConsume = super.interceptPause(options)
        interceptors.forEach { e ->
            try {
                if (!isConsume) isConsume = e.interceptPause(options)
            } catch (e: Exception) {
                Logger2.logError(TAG, e.message)
            }
        }

        return isConsume
    }

    override fun interceptResume(options: LoadOptions?): Boolean {
        var isConsume = super.interceptResume(options)
        interceptors.forEach { e ->
            try {
                if (!isConsume) isConsume = e.interceptResume(options)
            } catch (e: Exception) {
                Logger2.logError(TAG, e.message)
            }
        }

        return isConsume
    }

    override fun interceptStop(options: LoadOptions?): Boolean {
        var isConsume = super.interceptStop(options)
        interceptors.forEach { e ->
            try {
                if (!isConsume) isConsume = e.interceptStop(options)
            } catch (e: Exception) {
                Logger2.logError(TAG, e.message)
            }
        }

        return isConsume
    }

    /**
     * There is no early exit here: every interceptor runs in order on the previous result. For
     * example, if A maps X to Y and B maps Y to null, the result is null. An interceptor that
     * throws leaves the item as it was.
     */
    override fun interceptPlayable(playable: MediaItem?): MediaItem? {
        var newItem = playable
        interceptors.forEach { e ->
            try {
                newItem = e.interceptPlayable(newItem)
            } catch (e: Exception) {
                Logger2.logError(TAG, e.message)
            }
        }

        return newItem
    }
}
