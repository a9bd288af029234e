/*
 * Chrome client that passes page-load progress to an optional WebView monitor after the base
 * client has handled it.
 */
package com.bytedance.ies.bullet.kit.web

import android.webkit.WebView
import com.bytedance.android.monitor.webview.WebViewMonitor
import com.bytedance.ies.bullet.service.base.web.BaseWebChromeClient

class MonitorChromeClient(
        private val monitor: WebViewMonitor?
) : BaseWebChromeClient() {
    override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
    ) {
        // The base handling runs first; with a null monitor, only the base behavior applies.
        super.onProgressChanged(view, newProgress)
        monitor?.onProgressChanged(view, newProgress)
    }
}
