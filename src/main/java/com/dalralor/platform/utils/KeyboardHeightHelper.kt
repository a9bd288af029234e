/*
 * Tracks the soft keyboard height of windows by comparing each decor view's bottom with its
 * visible display frame on every global layout of the content view. addLayoutListener records a
 * starting height and registers a LayoutListener that reports only changes. removeLayoutListener
 * detaches the listener stored for that window.
 */
package com.dalralor.platform.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

// 键盘弹起和收起处理
object KeyboardHeightHelper {
    /**
     * Shared by all windows, so each measurement of any window overwrites it.
     */
    var keyboardHeight = 0
    /**
     * One listener is stored per window; adding the same window again replaces its map entry.
     */
    private val layoutListeners = mutableMapOf<Window, ViewTreeObserver.OnGlobalLayoutListener>()

    private fun computeKeyboardHeight(window: Window?): Int {
        if (window == null) {
            return 0
        } else {
            val decorView = window.decorView ?: return 0
            val r = Rect()
            // 使用getWindowVisibleDisplayFrame来获取屏幕可见区域高度
            decorView.getWindowVisibleDisplayFrame(r)
            // Example: a decor bottom of 2400 and a visible bottom of 1600 give 800, and when the
            // two match the result is 0.
            return abs(decorView.bottom - r.bottom)
        }
    }

    fun removeLayoutListener(window: Window?) {
        window?.let {
            val layoutListener = layoutListeners.remove(it)
            it.decorView?.let { decorView ->
                decorView.findViewById<View>(android.R.id.content)?.apply {
                    // Removes the LayoutListener that was registered for this window.
                    viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                }
            }
        }
    }

    fun addLayoutListener(window: Window?, listener: (height: Int) -> Unit) {
        window?.let {
            if (it.attributes == null) return
            if (it.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
            val contentView = it.findViewById<FrameLayout>(android.R.id.content)
            // Sets a baseline so that later layout passes report only a real change.
            keyboardHeight = computeKeyboardHeight(window)
            val layoutListener = LayoutListener(it, listener)
            layoutListeners[it] = layoutListener
            contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private class LayoutListener(
        private val window: Window,
        private val onHeightChange: (height: Int) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val realHeight = computeKeyboardHeight(window)
            if (keyboardHeight != realHeight) {
                // The callback runs before the field updates, so keyboardHeight still holds the
                // old height inside it.
                onHeightChange(realHeight)
                keyboardHeight = realHeight
            }
        }
    }
}
