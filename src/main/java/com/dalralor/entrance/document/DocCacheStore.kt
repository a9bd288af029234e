/*
 * Keeps document URLs and page checksums in one SPUtils store, so callers can reuse a URL whose
 * content is still cached and can tell when a page's checksum has changed. resolveUrl and
 * isChecksumValid both read first and write the new value back on a miss, so each check also
 * updates the store. URLs and checksums share one key space, so callers must keep their keys
 * apart.
 */
package com.dalralor.entrance.document

import com.bytedance.lighten.core.CacheQuery
import com.dalralor.foundation.utils.SPUtils

object DocCacheStore {

    private val spUtils: SPUtils = SPUtils.getInstance("sp_doc_file")

    /**
     * 清理所有的缓存
     */
    fun clear() {
        spUtils.clear()
    }

    /**
     * 加载 sp 中缓存的链接
     */
    private fun loadUrl(key: String): String = spUtils.getString(key, "")

    /**
     * 加载 sp 中缓存的文件 checksum
     */
    private fun loadChecksum(cacheKey: String): String = spUtils.getString(cacheKey, "")

    /**
     * 缓存链接
     */
    private fun storeUrl(key: String, url: String) {
        spUtils.put(key, url)
    }

    /**
     * 缓存文件 checkSum
     */
    private fun storeChecksum(cacheKey: String, checkSum: String) {
        spUtils.put(cacheKey, checkSum)
    }

    /**
     * 获取缓存中的链接，若无缓存或缓存的链接不可用，则缓存并返回新链接
     */
    fun resolveUrl(key: String, url: String): String {
        val cachedUrl = loadUrl(key)
        // A missing entry is filled with the given url, so the next call finds it.
        if (cachedUrl.isNullOrEmpty()) {
            storeUrl(key, url)
            return url
        }
        // A stored URL is kept only while CacheQuery reports it cached. For example, a first call
        // stores A; a later call with B still returns A until A leaves the cache, and then B is
        // stored and returned.
        return when (CacheQuery.isCachedUrl(cachedUrl)) {
            true -> {
                cachedUrl
            }
            else -> {
                storeUrl(key, url)
                return url
            }
        }
    }

    /**
     * 缓存文件需要使用的 key，格式为 bookId-index-checksum
     */
    fun buildCacheKey(bookId: String, index: String, checkSum: String): String {
        // Example: bookId 12, index 3 and checksum ab give "12-3-ab".
        return "$bookId-$index-$checkSum"
    }

    /**
     * 判断当前 checkSum 与缓存中的是否相同，不同时更新缓存中的 checkSum
     */
    fun isChecksumValid(cacheKey: String, checkSum: String): Boolean {
        val oldCheckSum = loadChecksum(cacheKey)
        return when {
            // Case is ignored. On a mismatch the new checksum is stored, so a repeat call with the
            // same value returns true.
            oldCheckSum.equals(checkSum, ignoreCase = true) -> {
                true
            }
            else -> {
                storeChecksum(cacheKey, checkSum)
                false
            }
        }
    }
}
