/*
 * Runs each registered QueueInterceptor, in registration order, over a play mode, playlist or data
 * source before it is applied. Each interceptor receives the output of the one before it. A pass
 * iterates a snapshot of the copy-on-write list, so an interceptor added or removed mid-pass takes
 * effect on the next call. An interceptor that throws is logged and skipped.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlaylistController
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueInterceptor

import java.util.concurrent.CopyOnWriteArrayList

internal class InterceptorDispatcher : MediaComponent, PlaylistController, QueueInterceptor {
    /**
     * Copy-on-write, so a forEach pass never throws ConcurrentModificationException, at the cost
     * of copying the array on each add or remove.
     */
    private val interceptors = CopyOnWriteArrayList<QueueInterceptor>()

    override fun clear() {
        interceptors.clear()
    }

    override fun removeInterceptor(interceptor: QueueInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun addInterceptor(interceptor: QueueInterceptor) {
        // An interceptor already in the list is not added a second time, so it keeps its first
        // position.
        interceptors.takeIf { it.contains(interceptor).not() }?.add(interceptor)
    }

    override fun interceptPlayMode(playMode: PlayMode): PlayMode {
        var mode = playMode
        interceptors.forEach {
            try {
                // Chained: with interceptors A then B, the result is B(A(playMode)); if A throws,
                // B receives playMode itself.
                mode = it.interceptPlayMode(mode)
            } catch (e: Exception) {
                Logger2.e(TAG, e.message)
            }
        }
        return mode
    }

    override fun interceptPlayList(playList: PlayList?): PlayList? {
        var list = playList
        interceptors.forEach {
            try {
                list = it.interceptPlayList(list)
            } catch (e: Exception) {
                Logger2.e(TAG, e.message)
            }
        }
        return list
    }

    override fun interceptDataSource(dataSource: DataSource?, loadOptions: LoadOptions?): DataSource? {
        var ds = dataSource
        interceptors.forEach {
            try {
                // Every interceptor gets the same loadOptions; only the data source is threaded
                // through the chain.
                ds = it.interceptDataSource(ds, loadOptions)
            } catch (e: Exception) {
                Logger2.e(TAG, e.message)
            }
        }
        return ds
    }
    companion object {
        const val TAG = "MusicPlayerOperationInterceptorDispatcher"
    }
}
