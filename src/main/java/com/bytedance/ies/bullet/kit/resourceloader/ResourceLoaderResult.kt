/*
 * Extends ResourceInfo with loader-specific fields such as the resource path, MIME type, package
 * coordinates and fallback data. Every read of inputStream comes back wrapped in a
 * ResultInputStream bound to this result.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri

import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.ResourceConfig

import java.io.InputStream

class ResourceLoaderResult constructor(
        srcUri: Uri,
        channel: String? = null,
        type: ResourceType? = null,
        from: ResourceFrom? = null,
        isOffline: Boolean = false,
        timestamp: Long = 0,
        enabled: Boolean = true,
        stream: InputStream? = null,
        config: ResourceConfig? = null,
        successLoader: String = "",
        size: Long = 0
) : ResourceInfo(srcUri, channel, type, from, isOffline,
        timestamp, enabled, stream, config, successLoader, size) {
    var resourcePath: String? = null
    var mimeType: String? = null
    var offline: Boolean = false
    var namespace = ""
    var bundleName = ""
    var scope = ""
    var packageName = ""
    var baseUrl = ""
    var version = ""
    var useFallback = false
    var fallbackPath: String? = null
    /**
     * The stored stream stays unwrapped, so each read of a raw stream creates a new
     * ResultInputStream around it.
     */
    override var inputStream: InputStream?
        get() {
            val stream = super.inputStream
            return if (stream != null) {
                // A stream that is already a ResultInputStream is returned as it is, so it is
                // never wrapped twice.
                if (stream !is ResultInputStream)
                    ResultInputStream(this, stream)
                else
                    stream
            } else {
                null
            }
        }
        set(value) {
            // The value is stored as given; wrapping happens only in the getter.
            super.inputStream = value
        }
}
