package com.bytedance.ies.bullet.service.base.resourceloader.config

/** Where offline (Gecko) packages come from: the access key, the packages' folder and their loader. */
class GeckoConfig(
    val accessKey: String,
    val offlineDir: String,
    val loader: ResourceLoaderDepend
) {
    /** Whether packages are updated when the loader starts rather than on first use. */
    var updateWhenInit: Boolean = false
}
