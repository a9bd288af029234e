package com.bytedance.ies.bullet.service.base.resourceloader.config

/**
 * The resource loader config: the package server's host and region, the channels to keep, the
 * app's identity, the offline package config and the loader for resources not found offline.
 */
class h(
    val host: String,
    val region: String,
    val channels: MutableList<String>,
    val appId: String,
    val appVersion: String,
    val deviceId: String,
    val geckoConfig: GeckoConfig,
    val resourceLoader: ResourceLoaderDepend
) {
    /** The resource at [url]: from the offline packages first, else from the resource loader. */
    fun fetch(url: String): ByteArray? = geckoConfig.loader.fetch(url) ?: resourceLoader.fetch(url)
}
