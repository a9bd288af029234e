/*
 * Reports whether a window lays out under the status bar, by testing system UI visibility bits or
 * window flags.
 */
package com.dalralor.platform.utils

import android.view.View
import android.view.Window
import android.view.WindowManager

object SystemUiHelper {
    fun isTranslucentStatusBar(window: Window?): Boolean {
        if (window != null) {
            // Lollipop and later test the layout-fullscreen visibility bit, KitKat tests the
            // translucent-status window flag, and older versions or a null window give false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                val attrs = window.attributes
                return attrs.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
        }
        return false
    }

    fun isFullScreen(window: Window?): Boolean {
        if (window == null) {
            return false
        }
        return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
