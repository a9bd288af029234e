package com.dalralor.platform.web.jsbridge.bridgemodule

/**
 * Hook called when the bridge modules of a WebView are released.
 */
interface WebViewLifecycle {
    fun onRelease()
}
