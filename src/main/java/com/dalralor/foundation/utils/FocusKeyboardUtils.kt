/*
 * Moves focus to a view and asks the input method to show or hide the soft keyboard, passing the
 * system calls to KeyboardUtils with the application context.
 */
package com.dalralor.foundation.utils

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Description: 聚焦键盘帮助类
 */
object FocusKeyboardUtils {
    /**
     * 聚焦并弹出键盘
     */
    @JvmStatic
    fun focusAndShowKeyboard(view: View?) {
        if (view != null) {
            // A laid-out view gets focus and the keyboard at once; otherwise both are deferred by
            // 100 ms so layout can happen first.
            if (ViewCompat.isLaidOut(view)) {
                view.requestFocus()
                KeyboardUtils.showSoftInput3(ContextUtils.getAppContext(), view)
            } else {
                view.postDelayed({
                    view.requestFocus()
                    // Focus is still requested after the delay, but the keyboard is requested only
                    // if the view is attached to a window.
                    if (view.windowToken != null) {
                        KeyboardUtils.showSoftInput3(ContextUtils.getAppContext(), view)
                    }
                }, 100)
            }
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view?.let {
            if (it.windowToken != null) {
                KeyboardUtils.hideSoftInput(ContextUtils.getAppContext(), it)
            }
        }
    }
}
