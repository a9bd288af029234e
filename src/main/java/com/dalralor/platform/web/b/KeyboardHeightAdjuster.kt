/*
 * Resizes a web view to the part of the window left visible when the soft keyboard shows or hides.
 * A global layout listener, added by attachLayoutListener and removed by detachLayoutListener,
 * routes each layout pass through handleGlobalLayout to adjustWebViewHeight. That method compares
 * the visible frame's bottom with the last one seen and changes the web view's layout height only
 * when it differs.
 */
package com.dalralor.platform.web.b

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.ttwebview.IESWebView

class KeyboardHeightAdjuster(
    private val activity: Activity?,
    private val webView: IESWebView?
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null


        @JvmStatic
        private fun handleGlobalLayout(adjuster: KeyboardHeightAdjuster) {
            if (PatchProxy.proxy(arrayOf(adjuster), null, changeQuickRedirect, true, 7853).isSupported) return
            adjuster.adjustWebViewHeight()
        }
    }

    /**
     * Starts at 0, so the first layout pass with a nonzero visible bottom always sets the height.
     */
    private var previousVisibleBottom: Int = 0

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7850).isSupported) return

            KeyboardHeightAdjuster.handleGlobalLayout(this@KeyboardHeightAdjuster)
        }
    }

    /**
     * First child of the activity's content view when that view is a FrameLayout. Otherwise it is
     * null, and attaching, detaching and resizing all do nothing.
     */
    private val contentView: View? = activity
        ?.findViewById<View>(android.R.id.content)
        ?.let { it as? FrameLayout }
        ?.getChildAt(0)

    fun detachLayoutListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7851).isSupported) return

        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun getVisibleFrameBottom(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7855)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // With no content view the Rect stays empty, so the bottom is 0.
        val rect = Rect()
        contentView?.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }

    fun attachLayoutListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7852).isSupported) return

        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun adjustWebViewHeight() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7854).isSupported) return

        if (activity == null
            || activity.isFinishing) return
        val contentView = contentView ?: return
        val webView = webView ?: return
        val currentVisibleBottom = getVisibleFrameBottom()

            if (currentVisibleBottom != previousVisibleBottom) {
                val screenHeight = contentView.rootView.height
                val heightDiff = screenHeight - currentVisibleBottom
                val layoutParams = webView.layoutParams

                // A difference above a quarter of the root height counts as the keyboard being
                // open. For a root of 2000 and a visible bottom of 1200, the difference is 800,
                // which is above 500, so the height becomes 1200. A visible bottom of 1900 gives a
                // difference of 100, so the height is 2000.
                if (heightDiff > screenHeight / 4) {
                    // The keyboard is opened.
                    layoutParams.height = screenHeight - heightDiff
                } else {
                    // The keyboard is closed.
                    layoutParams.height = screenHeight
                }

                webView.layoutParams = layoutParams
                webView.requestLayout()
                previousVisibleBottom = currentVisibleBottom
            }
    }
}
