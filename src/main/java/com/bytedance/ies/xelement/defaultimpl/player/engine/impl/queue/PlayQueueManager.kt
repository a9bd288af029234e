/*
 * Fronts one PlayQueue for MusicQueue callers. Reads go straight to the queue; each setter first
 * passes its value through the interceptor chain and then applies the result to the queue. The
 * queue is built with the listener dispatcher as its listener, so its changes reach every observer
 * registered here. All three parts are created lazily on first use.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.InterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.MusicQueue
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlaylistController
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener

/**
 * 音乐播放队列管理器
 *
 * 提供播放列表管理功能，包括：
 * - 音频数据源管理
 * - 播放模式切换
 * - 播放列表加载
 * - 播放状态监听
 *
 * @property dispatcher 事件分发器，延迟加载
 * @property queue 实际播放队列实现，延迟加载
 */
@Suppress("TooManyFunctions")
internal class PlayQueueManager : MusicQueue, InterceptorRegistry,PlaylistController {

    private val dispatcher by lazy { ListenerDispatcher() }
    private val queue by lazy { PlayQueue(dispatcher) }
    private val interceptorDispatcher by lazy { InterceptorDispatcher() }

    // 获取当前播放列表
    override fun getPlayList(): PlayList? {
        return queue.playlist
    }

    // 获取当前播放模式
    override fun getPlayMode(): PlayMode? {
        // Declared nullable by the interface, but the queue always holds a non-null mode, which
        // defaults to sequence.
        return queue.playMode
    }

    // 获取上一首数据源
    override fun getPreviousDataSource(): DataSource? {
        return queue.previousDataSource
    }

    // 获取当前播放的数据源
    override fun getCurrentDataSource(): DataSource? {
        return queue.currentDataSource
    }

    // 获取下一首数据源
    override fun getNextDataSource(): DataSource? {
        return queue.nextDataSource
    }

    // 检查是否有下一首
    override fun hasNext(): Boolean {
        return queue.hasNext()
    }

    // 检查是否有上一首
    override fun hasPrevious(): Boolean {
        return queue.hasPrevious()
    }

    // 检查是否存在当前数据源
    override fun isEmpty(): Boolean {
        // Empty means there is no current item, not that the list has no items. After reset, the
        // cleared strategy keeps this true even if a playlist is set, until setPlayMode runs
        // again.
        return !queue.hasCurrent()
    }

    // 重置队列，清除所有数据
    override fun reset() {
        // Drops observers and interceptors as well as the queue contents. The stored play mode
        // value survives, but navigation stays off until setPlayMode is called again.
        dispatcher.clear()
        interceptorDispatcher.clear()
        queue.clear()
    }

    // 添加事件监听器
    override fun addListener(listener: QueueListener) {
        dispatcher.addListener(listener)
    }

    // 移除事件监听器
    override fun removeListener(listener: QueueListener) {
        dispatcher.removeListener(listener)
    }

    // 设置播放模式，并通知所有监听器
    override fun setPlayMode(playMode: PlayMode) {
        // Interceptors may replace the requested mode; the queue stores and announces only the
        // intercepted value.
        queue.setPlayMode(interceptorDispatcher.interceptPlayMode(playMode))
    }


    override fun removeInterceptor(interceptor: QueueInterceptor){
        interceptorDispatcher.removeInterceptor(interceptor)
    }

    override fun addInterceptor(interceptor: QueueInterceptor) {
        interceptorDispatcher.addInterceptor(interceptor)
    }

    /**
     * 设置播放列表，并定位到播放列表当前索引的数据源
     */
    override fun setPlayList(playList: PlayList?) {
        queue.setPlaylist(interceptorDispatcher.interceptPlayList(playList))
    }

    /**
     * 设置当前播放数据源
     */
    override fun setCurrentDataSource(dataSource: DataSource?, loadOptions: LoadOptions?) {
        queue.setDataSource(interceptorDispatcher.interceptDataSource(dataSource, loadOptions))
    }

}
