/*
 * Keeps prerendered items in a UniqueSchemaCache keyed by schema and bounded by poolSize. A
 * listener turns each prerender outcome into a PoolCallback report: on success the item is cached,
 * and on failure its container is released. acquire then looks up a stored item by its schema.
 */
package com.bytedance.ies.bullet.pool.impl

import android.net.Uri
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.BulletCacheItem
import com.bytedance.ies.bullet.service.base.PoolCallback
import com.bytedance.ies.bullet.service.base.PoolResult

class PreRenderPool(private val poolSize: Int) {
    private val cache = UniqueSchemaCache(poolSize)

    fun acquire(uniqueSchema: Uri): BulletCacheItem? {
        return cache.take(uniqueSchema)
    }

    private class AccountEventListener(
            private val pool: PreRenderPool,
            private val callback: PoolCallback,
            private val uniqueSchema: Uri
    ) : (Boolean, BulletCacheItem) -> Unit {
        override fun invoke(prerendered: Boolean, cacheItem: BulletCacheItem) {
            if (prerendered) {
                callback.onSuccess()
                pool.cache.put(uniqueSchema, cacheItem)
            } else {
                callback.onFail(PoolResult.FAIL_LOAD_ERROR)
                // Views that are not BulletContainerView are skipped, because asBulletContainer
                // yields null for them.
                cacheItem.view.asBulletContainer()?.release()
            }
        }
    }

}
