/*
 * Holds one queue's playlist, play mode and navigation strategy, and reports mode, playlist and
 * data source changes to a single QueueListener. Previous, next and current items are not stored.
 * Each read asks the strategy for the current playlist, so the result follows later changes to the
 * list or its index.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigation.PlayStrategyFactory

/**
 * 核心队列类，维护播放列表状态并提供核心功能
 *
 * 负责管理播放模式、播放策略和播放列表的基本操作
 *
 * @property mListener 队列事件监听器
 */
@Suppress("TooManyFunctions")
internal class PlayQueue(private val mListener: QueueListener) {
    var playlist: PlayList? = null
        private set

    var playMode: PlayMode = DEFAULT_PLAY_MODE
        private set

    /**
     * Starts as the shared default sequence strategy. clear() nulls it and only setPlayMode
     * creates a new one, so until then the three getters return null and every has-check returns
     * false.
     */
    private var strategy: PlayStrategy? = DEFAULT_STRATEGY

    /**
     * 获取上一首数据源
     *
     * @return 上一首数据源，无上一首时返回null
     */
    val previousDataSource: DataSource?
        get() = strategy?.getPrevious(playlist)
    /**
     * 获取下一首数据源
     *
     * @return 下一首数据源，无下一首时返回null
     */
    val nextDataSource: DataSource?
        get() = strategy?.getNext(playlist)
    /**
     * 获取当前数据源
     *
     * @return 当前数据源
     */
    val currentDataSource: DataSource?
        get() = strategy?.getCurrent(playlist)

    /**
     * 检查是否有上一首
     *
     * @return 当上一首存在时返回true，否则false
     */
    fun hasPrevious(): Boolean {
        return previousDataSource != null
    }

    /**
     * 检查是否有下一首
     *
     * @return 当下一首存在时返回true，否则false
     */
    fun hasNext(): Boolean {
        return nextDataSource != null
    }

    /**
     * 检查当前数据源是否存在
     *
     * @return 当前数据源存在时返回true，否则false
     */
    fun hasCurrent(): Boolean {
        return currentDataSource != null
    }

    /**
     * 清除当前播放列表和策略
     */
    fun clear() {
        // playMode is left as is and no listener event is sent.
        playlist = null
        strategy = null
    }

    /**
     * 设置播放模式
     *
     * @param playMode 播放模式
     */
    fun setPlayMode(playMode: PlayMode) {
        this.playMode = playMode
        strategy = PlayStrategyFactory.createStrategy(this.playMode)
        mListener.onPlayModeChanged(playMode)
    }

    /**
     * 设置当前数据源
     *
     * @param dataSource 数据源
     */
    fun setDataSource(dataSource: DataSource?) {
        // Finds the item by id rather than by identity: with ids [a, b, c] and a source with id b,
        // the index becomes 1, and an id not in the list gives -1. The listener is told about the
        // given source even if it was not found or there is no playlist.
        playlist?.setCurrentIndex(playlist?.getDataSourceList()?.indexOfFirst { it.id == dataSource?.id } ?: -1)
        mListener.onDataSourceChanged(dataSource)
    }

    /**
     * 设置播放列表
     *
     * @param playlist 播放列表
     */
    fun setPlaylist(playlist: PlayList?) {
        this.playlist = playlist
        mListener.onPlayListChanged(playlist)
        // Runs after the playlist event, so listeners see the new list before its data source. An
        // index outside the list makes getOrNull yield null, and that null is what gets passed on.
        setDataSource(playlist?.getDataSourceList()?.getOrNull(playlist.getCurrentIndex()))
    }

    companion object {
        // 默认播放模式为顺序播放
        private val DEFAULT_PLAY_MODE = PlayMode.SEQUENCE
        // 默认播放策略
        private val DEFAULT_STRATEGY = PlayStrategyFactory.createStrategy(DEFAULT_PLAY_MODE)
    }
}
