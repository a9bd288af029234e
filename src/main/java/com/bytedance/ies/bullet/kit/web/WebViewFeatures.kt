/*
 * Bundles optional WebView switches for hardware acceleration and long-click, each wrapped in a
 * value param so it can be exposed by name.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.param.Param
import com.bytedance.ies.bullet.core.kit.param.ParamsBundle
import com.bytedance.ies.bullet.core.kit.param.ValueParam

open class WebViewFeatures(
        hardwareAcceleration: Boolean? = null,
        longClickable: Boolean? = null) : ParamsBundle<WebViewFeatures>() {
    @Suppress("unused")
    val hardwareAcceleration: Param<Boolean> = ValueParam(hardwareAcceleration)
    @Suppress("unused")
    val longClickable: Param<Boolean> = ValueParam(longClickable)
    /**
     * These keys name each param. A null constructor argument is still wrapped and listed, so both
     * keys are always present.
     */
    override fun params(): Map<String, Param<*>> = mapOf(
            "hardwareAcceleration" to hardwareAcceleration,
            "longClickable" to longClickable
    )
}
