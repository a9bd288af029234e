/*
 * WebView subclass that passes each loadUrl call through an optional UrlRewriter and reports the
 * vertical scroll offset to a registered ScrollListener after every scroll change.
 * setNetworkAvailable and both loadUrl overloads discard any exception thrown by the platform
 * call, so callers never receive one.
 */
package com.dalralor.hybrid.ttwebview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class IESWebView : WebView {
    /**
     * While this is null, URLs load unchanged.
     */
    private var urlRewriter: UrlRewriter? = null
    private var scrollListener: ScrollListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun setNetworkAvailable(networkUp: Boolean) {
        try {
            super.setNetworkAvailable(networkUp)
        } catch (e: Exception) {
            // no op
        }
    }

    fun setScrollListener(listener: ScrollListener) {
        this.scrollListener = listener
    }

    // Without a rewriter the URL is used as is; otherwise the rewriter's result (possibly null) is used
    private fun rewriteUrl(url: String): String? {
        val rewriter = urlRewriter ?: return url
        return rewriter.rewrite(url)
    }

    override fun loadUrl(url: String) {
        try {
            // A null rewrite result becomes an empty string that is passed to the platform
            // loadUrl.
            super.loadUrl(rewriteUrl(url) ?: "")
        } catch (e: Exception) {
            // no op
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        try {
            super.loadUrl(rewriteUrl(url) ?: "", additionalHttpHeaders)
        } catch (e: Exception) {
            // no op
        }
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the view's scrollY is forwarded, so a purely horizontal scroll still triggers a
        // call with an unchanged value.
        scrollListener?.onScrolled(scrollY)
    }

    interface ScrollListener {
        fun onScrolled(scrollY: Int)
    }

}
