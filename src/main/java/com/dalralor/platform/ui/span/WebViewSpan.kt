/*
 * Turns a stretch of text into a link that, when tapped, builds a webview route carrying the
 * encoded url and an optional title. It passes that route, with the view's context, to a
 * replaceable handler. By default the handler opens the route through RouteNavigator, and setting
 * the handler to null makes taps do nothing.
 */
package com.dalralor.platform.ui.span

import android.content.Context
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.router.loader.RouteNavigator

class WebViewSpan(private val url: String?, private val title: String?) : ClickableSpan() {

  private var urlHandler: ((Context, String) -> Unit)? = { context, s -> RouteNavigator.openWithOptions(context, s) }

  fun setUrlHandler(urlHandler: ((Context, String) -> Unit)?) {
    this.urlHandler = urlHandler
  }

  private var underline: Boolean = false

  override fun updateDrawState(ds: TextPaint) {
    if (PatchProxy.proxy(arrayOf<Any?>(ds), this, changeQuickRedirect, false, 7233).isSupported) return
    ds.isUnderlineText = this.underline
    // Drops any shadow layer already set on the paint, so the link text draws without a shadow.
    ds.clearShadowLayer()
  }

  override fun onClick(widget: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(widget), this, changeQuickRedirect, false, 7232).isSupported) return
    val uri = StringBuilder(WEBVIEW_ROUTE).append("?")

    uri.append(WEBVIEW_KEY_URL).append("=").append(Uri.encode(url))

    // For example, url "a b" and title "T" give "//webview?url=a%20b&title=T". A null or empty
    // title leaves out the whole title pair.
    if (!TextUtils.isEmpty(title)) {
      uri.append("&").append(WEBVIEW_KEY_TITLE).append("=").append(Uri.encode(title))
    }

    val finalUrl = uri.toString()
    urlHandler?.invoke(widget.context, finalUrl)
  }

  companion object {
    // Hotfix hook; when a patch reports the call as supported, the original body is skipped.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val WEBVIEW_ROUTE = "//webview"
    private const val WEBVIEW_KEY_URL = "url"
    private const val WEBVIEW_KEY_TITLE = "title"
  }
}
