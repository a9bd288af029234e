/*
 * Kit service contract for the web kit. It exposes WebView features and a JS bridge, builds
 * parameters from a context and a provider factory, and applies settings to a WebView.
 */
package com.bytedance.ies.bullet.kit.web

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.KitService
import com.bytedance.ies.bullet.kit.web.jsbridge.WebJsBridge

interface WebKitService : KitService {
    val features: WebViewFeatures
    fun buildParams(context: WebKitContext, providerFactory: ContextProviderFactory): Map<String, Any>
    fun applySettings(settings: WebSettings, webView: WebView)
    val bridge: WebJsBridge
}
