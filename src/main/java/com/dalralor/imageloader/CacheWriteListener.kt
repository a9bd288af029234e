package com.dalralor.imageloader

import com.bytedance.lighten.loader.l

object CacheWriteListener : com.bytedance.lighten.core.listener.c {
    /**
     * Only this callback is forwarded, with the id passed on as null when it is not the expected
     * cache key type; the other callbacks do nothing.
     */
    override fun d(requestId: Any?) {
        l.a().onWriteSuccess(requestId as? com.facebook.cache.common.b)
    }

    override fun a() {
    }

    override fun a(requestId: Any?) {
    }

    override fun b(requestId: Any?) {
    }

    override fun c(requestId: Any?) {
    }

    override fun e(requestId: Any?) {
    }

    override fun f(requestId: Any?) {
    }

    override fun g(requestId: Any?) {
    }

}
