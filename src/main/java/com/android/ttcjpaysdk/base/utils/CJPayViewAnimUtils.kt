package com.android.ttcjpaysdk.base.utils

import android.content.Context
import android.view.Gravity
import android.view.Window

/**
 * Window placement and animation of the pay SDK's dialogs.
 */
object CJPayViewAnimUtils {

    /**
     * Centres a shown dialog's window.
     */
    @JvmStatic
    fun adjustWindowGravity(window: Window?, context: Context?) {
        // With either value missing the call returns without touching the window.
        if (window == null || context == null) {
            return
        }
        window.setGravity(Gravity.CENTER)
    }

    /**
     * A null window is skipped; animationStyle is a style resource id, passed on as given.
     */
    @JvmStatic
    fun setWindowAnimation(window: Window?, animationStyle: Int) {
        window?.setWindowAnimations(animationStyle)
    }
}
