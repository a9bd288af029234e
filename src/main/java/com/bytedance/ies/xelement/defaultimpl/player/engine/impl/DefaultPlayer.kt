/*
 * Fronts a media player by routing calls to three lazily built parts. Queue calls go to a
 * PlayQueueManager, playback and player listeners to a MusicPlayerController, and plugins to a
 * PluginHost. Load options and the data-source-to-media-item transformer go to one DefaultPlugin
 * that is added at construction. A single released flag gates nearly every method: once release
 * has run, setters and add/remove calls do nothing, and getters return fixed defaults instead of
 * touching the parts. Release is one-way, since no method clears the flag again.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl

import android.content.Context
import com.bytedance.ies.xelement.common.AudioErrorMonitor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.MediaPlayer2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.a.AttachablePlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Converter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerCallback
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEngineFactory
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEventFilter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player.MusicPlayerController
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.plugin.DefaultPlugin
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.plugin.PluginHost
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.PlayQueueManager

/**
 * [MediaPlayer2] 的默认实现。
 * @param mAppContext 上下文
 * @param mAudioErrorMonitor 错误监控
 */
class DefaultPlayer(private val mAppContext: Context, private val mAudioErrorMonitor: AudioErrorMonitor) : MediaPlayer2 {

    /**
     * Set only by release and never cleared; every other method except setTransformer reads it
     * through isActive before delegating.
     */
    private var released = false

    // from PlayQueue.
    private val playQueue: PlayQueueManager by lazy { PlayQueueManager() }

    // from Player.
    private val player: MusicPlayerController by lazy { MusicPlayerController(mAppContext, mAudioErrorMonitor) }

    // from plugin.
    private val pluginManager: PluginHost by lazy { PluginHost(this) }

    /**
     * Created eagerly, unlike the three lazy parts; init registers it, and setTransformer and the
     * load-option methods call it directly.
     */
    private val defaultPlugin = DefaultPlugin()

    /**
     * Runs after the properties above are initialised, so released is false and defaultPlugin is
     * non-null here; this first addPlugin call is what creates the PluginHost, passing the partly
     * built player as its host.
     */
    init {
        addPlugin(defaultPlugin)
    }

    private fun isReleased() : Boolean {
        return released
    }

    private fun isActive(): Boolean {
        return !isReleased()
    }

    /**
     * Queue setters forward to the PlayQueueManager only while active; after release they are
     * silently dropped, with no exception.
     */
    override fun setPlayList(playList: PlayList?) {
        if (isActive()) {
            // The first queue call that runs builds the PlayQueueManager through its lazy
            // delegate.
            playQueue.setPlayList(playList)
        }
    }

    override fun setPlayMode(playMode: PlayMode) {
        if (isActive()) {
            playQueue.setPlayMode(playMode)
        }
    }

    override fun setCurrentDataSource(dataSource: DataSource?, loadOptions: LoadOptions?) {
        if (isActive()) {
            playQueue.setCurrentDataSource(dataSource, loadOptions)
        }
    }

    override fun addQueueInterceptor(interceptor: QueueInterceptor) {
        if (isActive()) {
            playQueue.addInterceptor(interceptor)
        }
    }

    override fun addQueueListener(listener: QueueListener) {
        if (isActive()) {
            playQueue.addListener(listener)
        }
    }

    override val playbackState: PlaybackState
        get() {
            // After release, playback getters answer without touching the controller: STOPPED
            // here, 0L for the position, duration and buffer values below, and null for
            // playingSource.
            return if (isActive()) {
                player.playbackState
            } else {
                PlaybackState.PLAYBACK_STATE_STOPPED
            }
        }

    override val currentPosition: Long
        get() {
            return if (isActive()) {
                player.currentPosition
            } else {
                0L
            }
        }

    override val duration: Long
        get() {
            return if (isActive()) {
                player.duration
            } else {
                0L
            }
        }

    override val bufferedPosition: Long
        get() {
            return if (isActive()) {
                player.bufferedPosition
            } else {
                0L
            }
        }

    override val bufferedDuration: Long
        get() {
            return if (isActive()) {
                player.bufferedDuration
            } else {
                0L
            }
        }

    override val playingSource: LoadOptions?
        get() {
            return if (isActive()) {
                player.playingSource
            } else {
                null
            }
        }

    override fun hasNext(): Boolean {
        return if (isActive()) {
            playQueue.hasNext()
        } else {
            false
        }
    }

    override fun hasPrevious(): Boolean {
        return if (isActive()) {
            playQueue.hasPrevious()
        } else {
            false
        }
    }

    override fun isEmpty(): Boolean {
        return if (isActive()) {
            playQueue.isEmpty()
        } else {
            // Falls back to false after release, like hasNext and hasPrevious.
            false
        }
    }

    override val playList: PlayList?
        get() {
            return if (isActive()) {
                playQueue.playList
            } else {
                null
            }
        }

    override val playMode: PlayMode
        get() {
            return if (isActive()) {
                playQueue.playMode
            } else {
                // SEQUENCE is the fixed mode reported once released, whatever mode was set before.
                PlayMode.SEQUENCE
            }
        }

    override val previousDataSource: DataSource?
        get() {
            return if (isActive()) {
                playQueue.previousDataSource
            } else {
                null
            }
        }

    override val currentDataSource: DataSource?
        get() {
            return if (isActive()) {
                playQueue.currentDataSource
            } else {
                null
            }
        }

    override val nextDataSource: DataSource?
        get() {
            return if (isActive()) {
                playQueue.nextDataSource
            } else {
                null
            }
        }

    /**
     * The only forwarding method with no isActive check, so a transformer can still be handed to
     * defaultPlugin after release.
     */
    override fun setTransformer(transformer: Converter<DataSource, MediaItem>) {
        defaultPlugin.setTransformer(transformer)
    }

    /**
     * Player listeners and filters are registered on the MusicPlayerController, separately from
     * the queue listeners and interceptors kept by the PlayQueueManager.
     */
    override fun addPlayerEventHandler(listener: PlayerListener) {
        if (isActive()) {
            player.addPlayerEventHandler(listener)
        }
    }

    override fun removePlayerEventHandler(listener: PlayerListener) {
        if (isActive()) {
            player.removePlayerEventHandler(listener)
        }
    }

    override fun addPlayerInterceptor(interceptor: PlayerEventFilter) {
        if (isActive()) {
            player.addPlayerInterceptor(interceptor)
        }
    }

    override fun removePlayerInterceptor(interceptor: PlayerEventFilter) {
        if (isActive()) {
            player.removePlayerInterceptor(interceptor)
        }
    }

    override fun removeQueueInterceptor(interceptor: QueueInterceptor) {
        if (isActive()) {
            playQueue.removeInterceptor(interceptor)
        }
    }

    override fun removeQueueListener(listener: QueueListener) {
        if (isActive()) {
            playQueue.removeListener(listener)
        }
    }

    /**
     * Load options are handed to defaultPlugin rather than the queue or the controller;
     * removeLoadOptions below goes to the same plugin.
     */
    override fun setLoadOptions(loadOptions: LoadOptions?) {
        if (isActive()) {
            defaultPlugin.setLoadOptions(loadOptions)
        }
    }

    override fun removeLoadOptions(loadOptions: LoadOptions?) {
        if (isActive()) {
            defaultPlugin.removeLoadOptions(loadOptions)
        }
    }

    /**
     * Transport calls pass loadOptions straight to the controller; prepare, play, pause and stop
     * all do nothing once released.
     */
    override fun prepare(loadOptions: LoadOptions?) {
        if (isActive()) {
            player.prepare(loadOptions)
        }
    }

    override fun play(loadOptions: LoadOptions?) {
        if (isActive()) {
            player.play(loadOptions)
        }
    }

    override fun pause(loadOptions: LoadOptions?) {
        if (isActive()) {
            player.pause(loadOptions)
        }
    }

    override fun stop(loadOptions: LoadOptions?) {
        if (isActive()) {
            player.stop(loadOptions)
        }
    }

    override fun release() {
        // Returns early on a second call, so teardown runs at most once.
        if (isReleased()) {
            return
        }
        // Plugins are released first, then the queue is reset and the controller released; if the
        // queue or the controller was never used, its lazy delegate creates it here just to be
        // torn down.
        pluginManager.release()
        playQueue.reset()
        player.release()
        // Set only after all three teardown calls, so calls that re-enter this player while they
        // run still pass isActive and reach the parts.
        released = true
    }

    /**
     * Also the path init uses to attach defaultPlugin; plugins added after release are ignored.
     */
    override fun addPlugin(plugin: AttachablePlayerListener) {
        if (isActive()) {
            pluginManager.addPlugin(plugin)
        }
    }

    override fun removePlugin(plugin: AttachablePlayerListener) {
        if (isActive()) {
            pluginManager.removePlugin(plugin)
        }
    }

    override fun addPlayerEngineFactory(factory: PlayerEngineFactory) {
        if (isActive()) {
            player.setPlayerEngineFactory(factory)
        }
    }

    /**
     * 设置播放器的配置项。
     * @param mediaItem 配置项
     */
    override fun setPlayerConfig(mediaItem: MediaItem?) {
        // Passed to the controller unchanged, null included.
        if (isActive()) {
            player.setPlayerConfig(mediaItem)
        }
    }

    /**
     * 跳转到指定位置进行播放。
     * @param position 指定位置，单位：ms
     * @param callback 完成回调
     */
    override fun seekTo(position: Long, callback: PlayerCallback?) {
        // The position and callback go unchanged to the controller; after release the call is
        // dropped and this method never invokes the callback.
        if (isActive()) {
            player.seekTo(position, callback)
        }
    }
}
