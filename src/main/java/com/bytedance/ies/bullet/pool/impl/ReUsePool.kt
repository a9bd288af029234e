/*
 * Takes finished items back for reuse in a schema-keyed cache of reUsePoolSize entries and hands
 * them out again by schema. It refuses duplicates and containers that are not ready.
 */
package com.bytedance.ies.bullet.pool.impl

import android.net.Uri
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.BulletCacheItem
import com.bytedance.ies.bullet.service.base.PoolResult

class ReUsePool(private val reUsePoolSize: Int) {
    private val cache = UniqueSchemaCache(reUsePoolSize)

    fun acquire(uniqueSchema: Uri): BulletCacheItem? {
        return cache.take(uniqueSchema)
    }

    fun release(cacheItem: BulletCacheItem): PoolResult {
        // The check goes through a cache get, which also marks an existing entry as most recently
        // used.
        if (cacheItem.uniqueSchema in cache) {
            return PoolResult.FAIL_EXISTS
        }

        val containerView = cacheItem.view.asBulletContainer()
        // Views that are not BulletContainerView skip the readiness check and are cached.
        return if (containerView != null && !containerView.isReady()) {
            return PoolResult.FAIL_LOAD_ERROR
        } else {
            cache.put(cacheItem.uniqueSchema, cacheItem)
            return PoolResult.SUCCESS
        }
    }
}
