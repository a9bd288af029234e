/*
 * Wraps an Android LruCache keyed by schema Uri, giving the pools one store. Whenever it evicts an
 * entry, the evicted item's container view is released.
 */
package com.bytedance.ies.bullet.pool.impl

import android.net.Uri
import android.util.LruCache
import com.bytedance.ies.bullet.pool.api.BulletPoolCache
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.BulletCacheItem

class UniqueSchemaCache(maxSize: Int) : BulletPoolCache<Uri, BulletCacheItem> {

    private val lruCache: UriLruCache = createCache(maxSize)

    private fun createCache(cacheSize: Int): UriLruCache {
        return UriLruCache(cacheSize, cacheSize)
    }

    /**
     * The lookup uses get, which counts as an access and moves the entry to most recently used.
     */
    operator fun contains(uniqueSchema: Uri): Boolean {
        return lruCache[uniqueSchema] != null
    }

    override fun take(uniqueSchema: Uri, remove: Boolean): BulletCacheItem? {
        return if (remove) lruCache.remove(uniqueSchema) else lruCache[uniqueSchema]
    }

    fun put(uniqueSchema: Uri, cache: BulletCacheItem): Boolean {
        lruCache.put(uniqueSchema, cache)
        return true
    }

    class UriLruCache internal constructor(
            private val maxSize: Int,
            cacheSize: Int
    ) : LruCache<Uri, BulletCacheItem>(cacheSize) {
        /**
         * With the default entry size of 1, capacity counts items. For example, with size 2
         * holding A and B, putting C evicts A and releases A's container.
         */
        override fun entryRemoved(
                evicted: Boolean,
                key: Uri?,
                oldValue: BulletCacheItem?,
                newValue: BulletCacheItem?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // remove() calls this with evicted set to false, so an item taken out keeps its view
            // for the caller.
            if (evicted) {
                oldValue?.view?.asBulletContainer()?.release()
            }
        }
    }
}
