package com.bytedance.sdk.bytebridge.web.dispatch

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.context.JsCallContext

/**
 * Handler for JS→Native calls
 */
interface JsCallHandler {

    /**
     * Checks if the handler is available for use
     *
     * @return true if the handler is available, false otherwise
     */
    fun isAvailable(): Boolean

    /**
     * Checks if the handler is available for use with a specific WebView
     *
     * @param webView The WebView to check availability for
     * @return Whether the handler is available for the specified WebView
     */
    fun isAvailableFor(webView: WebView): Boolean

    /**
     * Invokes a method call from JS to native
     *
     * @param bridgeContext The context containing call details
     */
    fun call(bridgeContext: JsCallContext)
}
