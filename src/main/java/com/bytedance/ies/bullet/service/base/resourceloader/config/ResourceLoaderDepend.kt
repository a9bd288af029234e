package com.bytedance.ies.bullet.service.base.resourceloader.config

/** Fetches a page's resource (a template) by its url; null when this source does not hold it. */
interface ResourceLoaderDepend {
    /**
     * Returning null lets h.fetch fall back to its next source.
     */
    fun fetch(url: String): ByteArray?
}
