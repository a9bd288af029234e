/*
 * Intercepts WebView resource requests. Each URL is offered first to GeckoManager's falconClient,
 * but only when that client exists and the Falcon setting is enabled. In every other case the
 * request falls back to the platform WebViewClient. The closeGeckox constructor flag, false by
 * default, skips this lookup entirely.
 */
package com.dalralor.hybrid.ttwebview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ss.android.agilelogger.ALog
import com.dalralor.hybrid.geckox.GeckoManager
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor

open class GeckoWebViewClient(private val closeGeckox: Boolean= false) : WebViewClient() {
    private val logTag = "IESWebViewClient"

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (closeGeckox) {
            return super.shouldInterceptRequest(view, request)
        }
        // The request reaches the default handler if the client is null, the setting is off, or
        // the client returns null.
        GeckoManager.falconClient?.let { falconX ->
            if (WebViewConfigSettingsAccessor.instance.isFalconEnabled()) {
                val uri: Uri? = request?.getUrl()
                // A null request or URI gives the client a null URL instead of failing here.
                val url: String? = uri?.toString()
                val resourceResponse: WebResourceResponse? = falconX.a(view, url)
                ALog.d(logTag, "resourceResponse = $resourceResponse")
                // GeckoX有拦截则直接返回
                if (resourceResponse != null) {
                    return resourceResponse
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }
}
