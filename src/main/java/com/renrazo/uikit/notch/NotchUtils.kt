package com.renrazo.uikit.notch

import android.graphics.Rect
import android.os.Build
import android.view.Window

/**
 * 刘海屏：从窗口的 DisplayCutout 读取刘海区域
 */
object NotchUtils {

    @JvmStatic
    fun hasNotch(window: Window?): Boolean = getNotchRects(window).isNotEmpty()

    @JvmStatic
    fun getNotchRects(window: Window?): List<Rect> {
        // DisplayCutout exists from API 28. Older devices, and a null window, report no notch.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return emptyList()
        // rootWindowInsets is null until the decor view is attached. Before that the list is empty
        // and hasNotch is false.
        val cutout = window.decorView.rootWindowInsets?.displayCutout ?: return emptyList()
        return cutout.boundingRects
    }
}
