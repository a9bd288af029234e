package com.dalralor.platform.web.jsbridge

/**
 * Page control callback used by bridge modules.
 */
interface PageController {
    fun execute()
}
