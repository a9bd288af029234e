/*
 * Builds a cache key from the config alone, joining access key, channel and bundle path with
 * underscores.
 */
package com.bytedance.ies.bullet.kit.resourceloader.cache

import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceConfig

object CacheKeyFactory {

    fun buildKey(input: ResourceInfo, config: ResourceConfig) = buildString {
        append("${config.accessKey}_${config.channel}_")
        // Drops one leading slash, so access key "k", channel "c" and bundle path "/a/b.js" give
        // "k_c_a/b.js".
        val inUrl =
            if (config.bundlePath.startsWith("/")) {
                config.bundlePath.substring(1)
            } else {
                config.bundlePath
            }
        append(inUrl)
    }
}
