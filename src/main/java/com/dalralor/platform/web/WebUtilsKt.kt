/*
 * Extension helpers that route to the webview page with a url and optional title, load a URL with
 * merged headers, and pass an event with JSON params to JsBridge.
 */
package com.dalralor.platform.web

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ss.android.agilelogger.ALog
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.Services
import org.json.JSONObject

// 跳转 webview 页
fun Context.openWebPage(url: String?, title: String? = null) {
    if (!url.isNullOrEmpty()) {
        val bundle = Bundle()
        bundle.putString("url", url)
        title?.let {
            // An empty title is left out of the bundle, just like a null one.
            if (it.isNotEmpty()) bundle.putString("title", title)
        }
        RouteNavigator.openWithOptions(
            this,
            "//webview",
            bundle
        )
    } else {
        ALog.e("Context.openWebPage", "open fail because url is null or empty")
    }
}

fun WebView.loadUrlWithCommonParams(url: String, headers: Map<String, String> = emptyMap()) {
    val heads: MutableMap<String, String> = mutableMapOf()
    runCatching {
        // Uses the debug service's JSON, or an empty object when it is absent; runCatching
        // swallows parse failures, so loading goes ahead with only the caller's headers.
        val json: Map<String, String> = Gson().fromJson(Services.getDebugService()?.inputHeaderJson
            ?: "{}", object : TypeToken<Map<String, String>>() {}.type)
        heads.putAll(json)
    }
    // Caller headers go in last, so they override debug headers that have the same key.
    heads.putAll(headers)
    this.loadUrl(url, heads)
}

fun WebView.sendEvent(event: String, params: JSONObject) {
    JsBridge.a(event, params, this)
}
