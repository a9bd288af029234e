/*
 * Wraps InputMethodManager calls that show, hide and toggle the soft keyboard, and tracks the
 * keyboard height for an activity. The height is the gap between the bottom of the decor view and
 * the bottom of the visible display frame. addKeyboardListener first records the current height,
 * then registers a global layout listener that reports each change. The last height and the
 * listener are kept in object-level fields, so one registration is tracked at a time.
 * removeKeyboardListener detaches it from the given activity's content view.
 */
package com.dalralor.foundation.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import kotlin.math.abs

object KeyboardUtils {
    /**
     * This is the last height that was reported or recorded by addKeyboardListener, and every
     * registration shares it.
     */
    private var keyboardHeight: Int = 0
    /**
     * Adding a listener again replaces this reference, so removeKeyboardListener detaches only the
     * newest listener.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    private class KeyboardLayoutListener(
        private val activity: Activity,
        private val listener: KeyboardHeightListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val newKeyboardHeight = computeKeyboardHeight(activity.window)
            // This runs on every layout pass, but the callback fires only when the height differs,
            // for example 0 to 840 when the keyboard opens and 840 to 0 when it closes.
            if (keyboardHeight != newKeyboardHeight) {
                listener.onKeyboardHeightChanged(newKeyboardHeight)
                keyboardHeight = newKeyboardHeight
            }
        }
    }

    // 窗口底部被遮挡的高度，即键盘高度
    private fun computeKeyboardHeight(window: Window?): Int {
        val decorView = window?.decorView ?: return 0
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // For example, a decor bottom of 2400 and a visible frame bottom of 1560 give 840. abs
        // keeps the result non-negative.
        return abs(decorView.bottom - rect.bottom)
    }

    /**
     * 判断键盘高度和弹出状态
     */
    fun addKeyboardListener(activity: Activity, listener: KeyboardHeightListener) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        // Recording the height first means the first layout pass reports only a real change.
        keyboardHeight = computeKeyboardHeight(activity.window)
        globalLayoutListener = KeyboardLayoutListener(activity, listener)
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun removeKeyboardListener(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun hideSoftInput(context: Context, view: View) {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The hide request uses the token of the window that the view belongs to. Exceptions
            // are printed rather than thrown.
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInputFromActivity(activity: Activity?) {
        try {
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.window.decorView.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideSoftInput(view: View?) {
        // A null view returns before any system service is looked up.
        view ?: return
        val context = ContextUtils.getAppContext()
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSoftInput2(view: View?) {
        val context = ContextUtils.getAppContext()
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSoftInput3(context: Context, view: View?) {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toggleSoftInput2() {
        val context = ContextUtils.getAppContext()
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This shows the keyboard if it is hidden and hides it if it is shown. Unlike the
            // other methods, it drops any exception silently.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            // ignore
        }
    }
}
