/*
 * An LRU cache of byte arrays where each entry weighs its array length, so maxSize limits total
 * stored bytes; null arrays would count as zero.
 */
package com.bytedance.ies.bullet.kit.resourceloader.cache

import android.util.LruCache
import com.bytedance.ies.bullet.service.base.resourceloader.config.CacheConfig

class SecondaryLruCache(private val config: CacheConfig, maxSize: Int): LruCache<String, ByteArray>(maxSize) {

    protected fun measureBytes(s: String?, bs: ByteArray?): Int = bs?.size ?: 0

    override fun sizeOf(key: String, value: ByteArray): Int {
        return measureBytes(key, value)
    }

}
