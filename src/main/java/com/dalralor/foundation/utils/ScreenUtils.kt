/*
 * Gives screen width and height in pixels; the object exposes the top-level functions as Java
 * statics.
 */
package com.dalralor.foundation.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(): Int = com.dalralor.foundation.utils.getScreenHeight()

    @JvmStatic
    fun getScreenWidth(): Int = com.dalralor.foundation.utils.getScreenWidth()
}

fun getScreenHeight(): Int = getRealScreenHeight()
fun getScreenWidth(): Int = ContextUtils.getAppResources().displayMetrics.widthPixels

/**
 * Uses the display's real size, which includes system bar areas, when a WindowManager is
 * available, and otherwise display metrics. If defaultDisplay is null, the Point stays 0,0 and the
 * height is 0.
 */
private fun getRealScreenHeight(): Int {
    val wm = ContextUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    return if (wm != null) {
        Point().also {
            wm.defaultDisplay?.getRealSize(it)
        }.y
    } else {
        ContextUtils.getAppResources().displayMetrics.heightPixels
    }
}
