package com.dalralor.platform.web.preloader

import android.webkit.WebView
import com.dalralor.platform.web.jsbridge.bridgemodule.BridgeModule

/**
 * 监听WebView中页面加载的 BridgeModule
 */
interface PageLoadListener : BridgeModule {

    /**
     * 页面加载完成回调
     */
    fun onPageFinished(webView: WebView?) {
    }

    /**
     * 页面加载错误回调
     */
    fun onPageLoadError(
        webView: WebView?,
        errorCode: Int = -1,
        reason: String = ""
    ) {
    }
}
