package com.dalralor.foundation.utils

import android.net.Uri

object UrlUtils {
    private val localSchemes = setOf("file", "content", "asset", "res", "android.resource", "data")

    /**
     * True for a url that is read on the device (file, content, asset, resource and data urls and
     * bare paths); false for null, empty and network urls.
     */
    @JvmStatic
    fun isLocal(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // Without a scheme, a bare path is local only when absolute, such as "/sdcard/a.jpg".
        val scheme = Uri.parse(url).scheme ?: return url.startsWith("/")
        // Schemes compare case-insensitively, so "FILE" counts as file.
        return scheme.lowercase() in localSchemes
    }
}
