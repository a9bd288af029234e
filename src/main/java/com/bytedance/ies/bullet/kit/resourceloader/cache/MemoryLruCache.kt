/*
 * An LRU cache of byte arrays whose size is counted in bytes, so its maxSize caps the total bytes
 * held rather than the entry count.
 */
package com.bytedance.ies.bullet.kit.resourceloader.cache

import android.util.LruCache
import com.bytedance.ies.bullet.service.base.resourceloader.config.CacheConfig

class MemoryLruCache(private val config: CacheConfig, maxSize: Int): LruCache<String, ByteArray>(maxSize) {

    protected fun measureBytes(s: String?, bs: ByteArray?): Int = bs?.size ?: 0

    override fun sizeOf(key: String, value: ByteArray): Int {
        return measureBytes(key, value)
    }

}
