package com.renrazo.uikit.window

import android.os.Build
import android.view.Window
import android.view.WindowManager

/**
 * 窗口修正：带软键盘输入的窗口在 Android 11 前后需要指定软键盘调整方式
 */
object StringUtils {

    /**
     * 窗口没有指定软键盘调整方式时需要修正
     */
    @JvmStatic
    fun shouldFixWindow(window: Window?): Boolean {
        window ?: return false
        // Only the adjust bits are looked at; the state bits are ignored.
        val adjust = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        // True only on API 30 and later, and only when no adjust mode is set.
        return adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    @JvmStatic
    fun fixWindow(window: Window?) {
        window ?: return
        val state = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE
        // The state bits are kept, and any adjust mode is replaced by ADJUST_RESIZE.
        window.setSoftInputMode(state or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
