/*
 * Pools containers in a pre-render pool and a reuse pool, both keyed by the schema URI after the
 * config's schema handler rewrites it, so a stored item and a request match only when their
 * processed URIs agree. acquire and reuse put containers into the reuse pool, and obtain takes one
 * back out, trying the pre-render pool before the reuse pool. The config's event listener hears of
 * each successful store and of each obtain attempt, whether it hits or misses.
 */
package com.bytedance.ies.bullet.pool

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.bullet.pool.impl.PreRenderPool
import com.bytedance.ies.bullet.pool.impl.ReUsePool
import com.bytedance.ies.bullet.pool.util.toRenderInfo
import com.bytedance.ies.bullet.service.base.BulletCacheItem
import com.bytedance.ies.bullet.service.base.BulletRenderInfo
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.LoggerService
import com.bytedance.ies.bullet.service.base.PoolConfig
import com.bytedance.ies.bullet.service.base.PoolResult
import com.bytedance.ies.bullet.service.base.api.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LoggerWrapper
import com.bytedance.ies.bullet.service.base.impl.ServiceRegistry
import com.bytedance.ies.bullet.ui.common.BulletContainerView

class BulletPool(
    private val config: PoolConfig,
    private val bid: String
) : BulletLogger {

    private var preRenderPool = PreRenderPool(config.reuseLimit)

    private var reusePool = ReUsePool(config.preRenderLimit)

    private var schemaHandler = config.schemaHandler

    private var eventListener = config.eventListener

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun processSchema(uri: Uri): Uri {
        // Falls back to the original URI when the handler yields null, so the pools always receive
        // a non-null key.
        return schemaHandler.processSchema(uri) ?: uri
    }

    private fun fetchPreRendered(uniqueSchema: Uri): BulletCacheItem? {
        val fetched = preRenderPool.acquire(uniqueSchema)
        printLog("fetchPreRendered success: ${fetched != null} with uniqueSchema:$uniqueSchema")
        return fetched
    }

    private fun fetchReUsed(uniqueSchema: Uri): BulletCacheItem? {
        val fetched = reusePool.acquire(uniqueSchema)
        printLog("fetchReUsed success: ${fetched != null} uniqueSchema:$uniqueSchema")
        return fetched
    }

    /**
     * The listener's onReuse fires only when the pool reports SUCCESS; any other result is
     * returned to the caller with no event.
     */
    fun reuse(bulletCacheItem: BulletCacheItem): PoolResult {
        val result = reusePool.release(bulletCacheItem)
        printLog("reUse result: $result on originSchema: ${bulletCacheItem.originSchema}, uniqueSchema: ${bulletCacheItem.uniqueSchema})")
        if (result == PoolResult.SUCCESS) {
            eventListener.onReuse(bulletCacheItem.toRenderInfo())
        }
        return result
    }

    /**
     * Despite the name, this stores a container: it wraps it in a REUSE cache item keyed by the
     * processed schema, keeps the original schema beside it and releases it into the reuse pool.
     */
    fun acquire(originSchema: Uri, containerView: BulletContainerView): PoolResult {
        val uniqueSchema = processSchema(originSchema)
        val bulletCacheItem = BulletCacheItem(originSchema, uniqueSchema, containerView, CacheType.REUSE)
        return reuse(bulletCacheItem)
    }

    /**
     * A null schema returns null with no event. Otherwise each pool is tried only when its flag is
     * set, pre-render first. onObtain fires once per call, with the hit's info or, on a miss, a
     * NONE info that carries both schemas.
     */
    fun obtain(originSchema: Uri?, usePreRender: Boolean, useReUse: Boolean): BulletCacheItem? {
        originSchema ?: return null
        val uniqueSchema = processSchema(originSchema)
        if (usePreRender) {
            val cacheBulletItem = fetchPreRendered(uniqueSchema)
            if (cacheBulletItem != null) {
                eventListener.onObtain(cacheBulletItem.toRenderInfo())
                return cacheBulletItem
            }
        }
        if (useReUse) {
            val cacheBulletItem = fetchReUsed(uniqueSchema)
            if (cacheBulletItem != null) {
                eventListener.onObtain(cacheBulletItem.toRenderInfo())
                return cacheBulletItem
            }
        }
        eventListener.onObtain(
                BulletRenderInfo(originSchema, uniqueSchema, CacheType.NONE)
        )
        return null
    }

    private fun getBid() = bid

    /**
     * Resolved on first use from the LoggerService registered under this pool's bid, and tagged
     * "Pool".
     */
    override val loggerWrapper: LoggerWrapper? by lazy {
        LoggerWrapper(ServiceRegistry.getInstance().getService(getBid(), LoggerService::class.java), "Pool")
    }
}
