/*
 * Forwards scroll progress to a HomeScrollListener, rounding the page index to the nearest page
 * before passing it on.
 */
package com.dalralor.entrance.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class CateScrollProgressListener(
    private val scrollListener: HomeScrollListener
) : ScrollProgressListener {

    /**
     * Example: page 2 at offset 0.6 is forwarded as 3. At exactly 0.5 it stays 2, because the test
     * is strictly greater.
     */
    override fun onScrollProgress(i: Int, f: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(i, f), this, changeQuickRedirect, false, 1488).isSupported) {
            return
        }
        // Past half way the next page counts as the current one.
        scrollListener.onScrollProgress(i + (if (f > 0.5f) 1 else 0), f)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
