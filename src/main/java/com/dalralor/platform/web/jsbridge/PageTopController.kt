package com.dalralor.platform.web.jsbridge

/**
 * Top bar control callback used by bridge modules.
 */
interface PageTopController {
    fun setTitle(title: String)
    fun setBackVisible(visible: Boolean)
    fun setSubtitle(subtitle: String)
    fun setRefreshEnabled(enabled: Boolean)
    fun setStatusBarColor(color: Int)
}
