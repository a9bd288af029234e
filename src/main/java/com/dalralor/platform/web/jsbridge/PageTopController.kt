package com.dalralor.platform.web.jsbridge

/**
 * Top bar control callback used by bridge modules.
 */
interface PageTopController {
    fun setBackButtonColor(colorStyle: String)
    fun setLightStatusBar(light: Boolean)
    fun setTitle(title: String)
    fun setToolbarHidden(hide: Boolean)
    fun setImmersiveHeight(height: Int)
}
