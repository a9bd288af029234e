/*
 * Fans queue events out to registered QueueListeners. It is itself a QueueListener, so the queue
 * can report to it as a single listener while any number of observers subscribe through
 * addListener and removeListener. Each callback passes its argument, nulls included, unchanged to
 * the registry's dispatch.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.InterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.ListenerRegistry

/**
 * 队列事件分发器
 *
 * 负责管理队列事件监听器，并在事件发生时分发给所有监听器
 * 实现了 MediaComponent 接口
 */
internal class ListenerDispatcher : MediaComponent, QueueListener, InterceptorRegistry {
    /**
     * Built on first access, so a dispatcher that is never used never creates the registry.
     */
    private val listenerRegistry by lazy { ListenerRegistry<QueueListener>() }

    // 清除所有监听器
    override fun clear() {
        listenerRegistry.clear()
    }

    // 添加事件监听器
    override fun addListener(listener: QueueListener) {
        listenerRegistry.addListener(listener)
    }

    // 移除事件监听器
    override fun removeListener(listener: QueueListener) {
        listenerRegistry.removeListener(listener)
    }

    // 播放模式变更事件
    override fun onPlayModeChanged(playMode: PlayMode) {
        // Each event method hands dispatch a block that calls the same callback with the same
        // argument; the data source and playlist events below follow this pattern.
        listenerRegistry.dispatch { it.onPlayModeChanged(playMode) }
    }

    // 数据源变更事件
    override fun onDataSourceChanged(dataSource: DataSource?) {
        listenerRegistry.dispatch { it.onDataSourceChanged(dataSource) }
    }

    // 播放列表变更事件
    override fun onPlayListChanged(playList: PlayList?) {
        listenerRegistry.dispatch { it.onPlayListChanged(playList) }
    }
}
