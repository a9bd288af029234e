package com.bytedance.ies.bullet.kit.lynx

/**
 * 全局设置
 * @param maxScriptCacheSizeInBytes 最大的脚本缓存，默认 10MB
 */
data class LynxGlobalSettings(
    val maxScriptCacheSizeInBytes: Int = 10 * 1024 * 1024
)
