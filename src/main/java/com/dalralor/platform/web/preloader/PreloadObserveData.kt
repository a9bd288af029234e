/*
 * Immutable snapshot of a preloaded WebView, its load state and page readiness.
 */
package com.dalralor.platform.web.preloader

import android.webkit.WebView

data class PreloadObserveData(
    val webview: WebView? = null,
    val loadState: WebLoadState = WebLoadState.LOADING,
    val pageReady: Boolean = false
)
