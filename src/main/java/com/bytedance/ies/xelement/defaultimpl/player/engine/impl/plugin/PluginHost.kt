/*
 * Fans out one MediaPlayer2's player and queue events and its control calls to every attached
 * plugin. In construction the host registers itself as both queue listener and player listener, so
 * events start arriving before any plugin exists. addPlugin gives each plugin an AttachInfo whose
 * every role is that same player, then registers it. Each later event or command is forwarded
 * as-is through forEach. release undoes the setup: it unregisters from the player, detaches every
 * plugin and then empties the registry.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.plugin

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.a.AttachInfo
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.a.AttachablePlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.PlayerPlugin
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.MediaPlayer2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.ErrorCode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.LoadingState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.ListenerRegistry

/**
 * 插件代理类,负责插件与播放器相关对象的缓存与分发
 */
class PluginHost(
  private val playerService: MediaPlayer2
) : PlayerPlugin, MediaComponent, PlayerListener, QueueListener {

  /**
   * Created lazily on first access, which is whichever forwarded callback or addPlugin call runs
   * first.
   */
  private val pluginRegistry by lazy {
    ListenerRegistry<AttachablePlayerListener>()
  }

  init {
    // Because registration happens here, events that arrive before any addPlugin go to an empty
    // registry and are dropped.
    playerService.addQueueListener(this)
    playerService.addPlayerListener(this)
  }

  override fun onPlayListChanged(playList: PlayList?) {
    pluginRegistry.forEach { it.onPlayListChanged(playList) }
  }

  override fun onPlayModeChanged(playMode: PlayMode) {
    pluginRegistry.forEach { it.onPlayModeChanged(playMode) }
  }

  override fun onDataSourceChanged(dataSource: DataSource?) {
    pluginRegistry.forEach { it.onDataSourceChanged(dataSource) }
  }

  override fun play() {
    pluginRegistry.forEach { it.play() }
  }

  override fun pause() {
    pluginRegistry.forEach {
      it.pause()
    }
  }

  override fun stop() {
    pluginRegistry.forEach {
      it.stop()
    }
  }

  override fun reset() {
    pluginRegistry.forEach {
      it.reset()
    }
  }

  override fun release() {
    // Unregistering first stops new player and queue callbacks from reaching plugins while they
    // are being detached.
    playerService.removeQueueListener(this)
    playerService.removePlayerListener(this)
    // 调用插件自身的释放机制
    pluginRegistry.forEach {
      it.detach()
    }
    // 清理插件列表
    pluginRegistry.removeAll()
  }

  override fun setVolumePercent(percent: Float) {
    pluginRegistry.forEach {
      it.setVolumePercent(percent)
    }
  }

  override fun seekTo(time: Long) {
    pluginRegistry.forEach {
      it.seekTo(time)
    }
  }

  override fun setProgress(time: Long) {
    pluginRegistry.forEach {
      it.setProgress(time)
    }
  }

  override fun removePlugin(plugin: AttachablePlayerListener) {
    // Detach runs while the plugin is still in the registry, so it releases its own state before
    // it stops receiving forwarded calls.
    plugin.detach()
    pluginRegistry.remove(plugin)
  }

  override fun addPlugin(plugin: AttachablePlayerListener) {
    // Every AttachInfo field is the same playerService, so a plugin reaches the player, the queue
    // and both listener registries through one object.
    plugin.attach(
      AttachInfo(
        mediaPlayer = playerService,
        mediaComponent = playerService,
        queueListenerRegistry = playerService,
        playerListenerRegistry = playerService,
        playerController = playerService,
        queueController = playerService,
        mpController = playerService
      )
    )
    // Attach comes before registration, so a plugin receives no forwarded call until it holds its
    // AttachInfo.
    pluginRegistry.add(plugin)
  }

  override fun notifyError(errorCode: ErrorCode) {
    pluginRegistry.forEach {
      it.notifyError(errorCode)
    }
  }

  override fun notifyLoadingState(loadingState: LoadingState) {
    pluginRegistry.forEach { it.notifyLoadingState(loadingState) }
  }

  /**
   * The host keeps no copy of the last state, so a plugin added later sees nothing until the next
   * change is forwarded.
   */
  override fun notifyPlaybackState(currentState: PlaybackState) {
    pluginRegistry.forEach { it.notifyPlaybackState(currentState) }
  }

  override fun notifySeekState(seekState: SeekState) {
    pluginRegistry.forEach { it.notifySeekState(seekState) }
  }

  /**
   * 为所有插件设置playable
   */
  override fun setPlayable(
    playable: MediaItem?
  ) {
    pluginRegistry.forEach {
      it.setPlayable(playable)
    }
  }
}
