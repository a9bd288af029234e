/*
 * Bundles the registries, interceptors, player, queue and queue controller that an
 * AttachablePlayerListener receives in attach(), so one value gives a listener access to both
 * playback and queue state.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.a

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.AudioPlayerQueueController
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.AudioPlayer
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListenerRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerOperationInterceptors
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.InterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueue
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlaylistController

/**
 * As a data class, equals, hashCode and copy cover all seven properties; queueListenerRegistry is
 * typed InterceptorRegistry and queueOperationInterceptorRegistry is typed PlaylistController.
 */
data class AttachInfo(
        val queueListenerRegistry: InterceptorRegistry,
        val playerListenerRegistry: PlayerListenerRegistry,
        val queueOperationInterceptorRegistry: PlaylistController,
        val playerOperationInterceptorRegistry: PlayerOperationInterceptors,
        val audioPlayer: AudioPlayer,
        val audioQueue: PlayQueue,
        val audioPlayerQueueController: AudioPlayerQueueController
)
