/*
 * Declares page-ready and input-allow callbacks whose default bodies do nothing.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.webkit.WebView

interface BridgeModule {
    fun onPageReady(view: WebView?) {}

    fun setInputViewAllow(allow: Boolean) {}
}
