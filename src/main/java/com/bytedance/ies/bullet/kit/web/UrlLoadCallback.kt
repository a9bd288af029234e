/*
 * Records a resolved URL as a Uri in a shared reference and then loads it into an SSWebView.
 */
package com.bytedance.ies.bullet.kit.web

import android.net.Uri
import com.bytedance.ies.bullet.ui.common.kit.KitView
import kotlin.jvm.internal.Ref

class UrlLoadCallback(
    private val view: SSWebView,
    private val component: KitView,
    private val outer: XElementConfigHolder,
    private val input: Uri,
    private val reload: Boolean,
    private val isCacheView: Boolean,
    private val url: Ref.ObjectRef<Uri>
) : (String, Map<String, String>?) -> Unit {
    override fun invoke(url: String, redirectCookies: Map<String, String>?) {
        // Here url is the string argument, while this.url is the shared reference.
        this.url.element = Uri.parse(url)
        // Cookies are passed only when the redirect supplied at least one; otherwise the plain
        // load is used.
        if (redirectCookies == null || redirectCookies.isEmpty()) {
            view.loadPage(url)
        } else {
            view.loadPage(url, redirectCookies)
        }
    }
}
