/*
 * Forwards successful disk cache writes to DiskCacheWriteRecorder and ignores every other request
 * lifecycle event.
 */
package com.dalralor.imageloader

import com.bytedance.lighten.core.listener.RequestLifecycleListener
import com.bytedance.lighten.loader.DiskCacheWriteRecorder

object CacheWriteListener : RequestLifecycleListener {
    override fun onWriteSuccess(requestId: Any?) {
        // A requestId that is not a CacheEvent is passed on as null.
        DiskCacheWriteRecorder.getInstance().onWriteSuccess(requestId as? com.facebook.cache.common.CacheEvent)
    }

    override fun onCleared() {
    }

    override fun onHit(requestId: Any?) {
    }

    override fun onMiss(requestId: Any?) {
    }

    override fun onWriteAttempt(requestId: Any?) {
    }

    override fun onReadException(requestId: Any?) {
    }

    override fun onWriteException(requestId: Any?) {
    }

    override fun onEviction(requestId: Any?) {
    }

}
