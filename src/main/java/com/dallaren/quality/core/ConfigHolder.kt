/*
 * Process-wide holder for the host config plus a string-keyed cache of parameter maps; storing
 * null under a key reads back the same as an absent key.
 */
package com.dallaren.quality.core

import com.dallaren.quality.config.QualityConfig

/**
 * 客户端存储配置
 */
object ConfigHolder {
    var config: QualityConfig? = null

    private val cache: MutableMap<String, Map<String, Any?>?> = mutableMapOf()

    fun getCache(key: String): Map<String, Any?>? {
        ensureInit()
        return cache[key]
    }

    fun putCache(key: String, map: Map<String, Any?>?) {
        ensureInit()
        cache[key] = map
    }

    private fun ensureInit() {

    }
}
