package com.bytedance.sdk.bytebridge.web.util

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.util.BridgeHelper
import com.bytedance.sdk.bytebridge.web.context.IWebView

/**
 * Reads the current URL of a WebView, switching to the main thread when needed
 */
object WebUrlResolver {

    /**
     * Returns null if both views are null, or if the main thread does not run the read within the
     * wait.
     */
    fun resolveUrl(webView: WebView?, iWebView: IWebView?): String? {
        var url: String? = null

        if (BridgeHelper.isMainThread()) {
            url = webView?.url ?: iWebView?.url
        } else {
            val waitLock = Object()
            var done = false
            // Posting at the front of the queue lets the read run before other pending main-thread
            // work, shortening the wait.
            BridgeHelper.getMainHandler().postAtFrontOfQueue {
                url = webView?.url ?: iWebView?.url
                synchronized(waitLock) {
                    done = true
                    waitLock.notify()
                }
            }
            // Waits at most 3 seconds for the main thread to read the URL
            synchronized(waitLock) { if (!done) waitLock.wait(3000) }
        }

        return url
    }
}
