/*
 * A process-wide singleton that keeps resource bytes in two in-memory LRU caches, alongside
 * per-key resource metadata and file observers. initCaches must run with a positive size first;
 * until then both caches stay null and every put or get on them is skipped. Bytes are stored in
 * the background and looked up by the result's mimeType. watchFile records metadata and evicts
 * entries when the watched path is deleted.
 */
package com.bytedance.ies.bullet.kit.resourceloader.cache

import android.os.FileObserver
import android.util.LruCache
import bolts.Task
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderResult
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.CacheConfig
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap

class ResourceCache private constructor() {

    companion object {
        fun getInstance() = InstanceHolder.getInstance()
    }

    /**
     * Holds the single instance, created when InstanceHolder is first initialized.
     */
    object InstanceHolder {
        private val sharedCache = ResourceCache()
        fun getInstance() = sharedCache
    }

    private var highPriorityCache: LruCache<String, ByteArray>? = null
    private var lowPriorityCache: LruCache<String, ByteArray>? = null
    /**
     * Metadata by key, filled by watchFile and read back by loadCached.
     */
    private val resourceMap = ConcurrentHashMap<String, ResourceInfo>()
    private val observerMap = ConcurrentHashMap<String, FileObserver>()
    private val priority = "high"

    /**
     * Clears the key from both caches, the metadata map and the observer map; a null or empty
     * mimeType removes nothing.
     */
    fun evict(info: ResourceLoaderResult) {
        val key = info.mimeType ?: ""
        if (key.isNotEmpty()) {
            resourceMap.remove(key)
            lowPriorityCache?.remove(key)
            highPriorityCache?.remove(key)
            observerMap.remove(key)
        }
    }

    /**
     * Both caches are created together, once, with the same maxCacheSize; a zero or negative size
     * leaves them null, so later puts and gets do nothing.
     */
    fun initCaches(config: CacheConfig) {
        if (lowPriorityCache == null && config.maxCacheSize > 0) {
            if (highPriorityCache == null && config.maxCacheSize > 0) {
                lowPriorityCache = MemoryLruCache(config, config.maxCacheSize)
                highPriorityCache = SecondaryLruCache(config, config.maxCacheSize)
            }
        }

    }

    /**
     * The high-priority cache is checked first, so its entry wins when both caches hold the key.
     */
    fun getBytes(info: ResourceLoaderResult): ByteArray? {
        val key = info.mimeType
        if (key.isNullOrEmpty()) {
            return null
        }
        // get from high priority cache
        var bytes = highPriorityCache?.get(key)
        if (bytes != null) {
            return bytes
        }
        // get from low priority cache
        bytes = lowPriorityCache?.get(key)
        return bytes
    }

    /**
     * Returns at once on an empty key or empty bytes; the copy and put run on a background thread,
     * so a getBytes made right away can still miss.
     */
    fun cacheBytes(info: ResourceLoaderResult, origin: List<Byte>) {
        val key = info.mimeType ?: ""
        if (key.isEmpty() || origin.isEmpty()) {
            return
        }
        Task.call({
            try {
                if (origin.isNotEmpty()) {
                    // Only a fallbackPath exactly equal to "high" goes to the high-priority cache;
                    // any other value, null included, goes to the low one.
                    if (info.fallbackPath != priority) {
                        lowPriorityCache?.put(key, origin.toByteArray())
                    } else {
                        highPriorityCache?.put(key, origin.toByteArray())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }, Task.BACKGROUND_EXECUTOR)
    }

    /**
     * Returns null unless watchFile stored the key; otherwise it returns a fresh copy with
     * mimeType set to key and, when either cache holds bytes, a new stream over them.
     */
    fun loadCached(key: String, info: ResourceInfo): ResourceInfo? {
        val copy = (resourceMap[key] ?: return null).let {
            copyFrom(ResourceLoaderResult(it.srcUri), it)
        }
        copy.mimeType = key
        var bytes = highPriorityCache?.get(key)
        if (bytes == null) {
            bytes = lowPriorityCache?.get(key)
        }
        if (bytes != null) {
            copy.inputStream = ByteArrayInputStream(bytes)
        }
        return copy
    }

    /**
     * Writes origin's fields onto resource and returns it; the ResourceLoaderResult-only fields
     * are copied only when origin is one.
     */
    fun copyFrom(resource: ResourceLoaderResult, origin: ResourceInfo): ResourceLoaderResult =
        resource.apply {
            resourcePath = origin.resourcePath
            type = origin.type
            resourceFrom = origin.resourceFrom
            namespace = origin.namespace
            cacheHit = origin.cacheHit
            bundleName = origin.bundleName
            loadSteps = origin.loadSteps
            extras = origin.extras
            if (origin is ResourceLoaderResult) {
                mimeType = origin.mimeType
                offline = origin.offline
                packageName = origin.packageName
                baseUrl = origin.baseUrl
                version = origin.version
                useFallback = origin.useFallback
                fallbackPath = origin.fallbackPath
            }
            loaderName = origin.loaderName
            loadStatus = origin.loadStatus
            sessionId = origin.sessionId
            costTime = origin.costTime
            channel = origin.channel
            loadError = origin.loadError
        }


    /**
     * Does nothing for an empty key or resource path; any throwable from creating or starting the
     * observer is swallowed.
     */
    fun watchFile(key: String, resInfo: ResourceLoaderResult) {
        if (key.isEmpty()) {
            return
        }
        val path = resInfo.resourcePath
        if (path.isNullOrEmpty()) {
            return
        }
        try {
            val fb: FileObserver =
                object : FileObserver(
                    path,
                    FileObserver.DELETE or FileObserver.DELETE_SELF
                ) {
                    // Either deletion event evicts the entries stored under resInfo's mimeType.
                    override fun onEvent(e: Int, path: String?) {
                        when (e) {
                            DELETE -> {
                                evict(resInfo)
                            }
                            DELETE_SELF -> {
                                evict(resInfo)
                            }
                        }
                    }
                }
            resourceMap[key] = resInfo
            // The old observer for this key is stopped before the new one starts and takes its
            // place, so at most one observer per key stays active.
            val cacheFileObserver = observerMap[key]
            // stop old watching
            cacheFileObserver?.stopWatching()
            // start new watching
            fb.startWatching()
            observerMap[key] = fb
        } catch (ignored: Throwable) {

        }

    }
}
