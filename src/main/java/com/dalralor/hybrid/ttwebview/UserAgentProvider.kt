package com.dalralor.hybrid.ttwebview

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.bytedance.common.utility.q

/**
 * User-Agent 提供者
 * 获取 WebView 的 User-Agent 字符串
 */
object UserAgentProvider {

    /** 缓存的 User-Agent 字符串 */
    private var cachedUserAgent = ""
    
    /** 是否已尝试探测系统 WebView User-Agent 的标记 */
    private var webViewProbed = false

    /**
     * 获取用户代理字符串
     * 优先从提供的 WebView 中获取，如果没有则尝试创建临时 WebView 获取
     * @param context 上下文对象
     * @param webView 可选的 WebView 实例，用于读取其 User-Agent
     * @return User-Agent 字符串，如果获取失败则返回缓存值或空字符串
     */
    fun getUserAgent(context: Context?, webView: WebView?): String {
        if (webView != null) {
            val webUA = webView.settings.userAgentString
            // A blank user agent from the given WebView is skipped, so an earlier non-blank cached
            // value is not overwritten with it.
            if (!q.a(webUA)) {
                cachedUserAgent = webUA
                return cachedUserAgent
            }
        }
        if (!q.a(cachedUserAgent)) {
            return cachedUserAgent
        }
        // This overwrites the cache even with a blank result. The blank check that follows decides
        // whether to fall through.
        cachedUserAgent = com.bytedance.common.d.b.a(context)
        if (!q.a(cachedUserAgent)) {
            return cachedUserAgent
        }
        
        // Only attempt system WebView creation when:
        // 1. Not yet attempted (webViewProbed == false)
        // 2. Invoked from Activity context with null webView
        if (!webViewProbed && webView == null && context != null && context is Activity) {
            // Set before the attempt, so a failing WebView construction is never retried for the
            // life of the process.
            webViewProbed = true
            try {
                val fallback = WebView(context)
                cachedUserAgent = fallback.settings.userAgentString
                // The temporary WebView is destroyed straight away; it exists only to read the
                // default user agent.
                fallback.destroy()
            } catch (ignored: Throwable) {
            }
        }
        
        return cachedUserAgent
    }
}
