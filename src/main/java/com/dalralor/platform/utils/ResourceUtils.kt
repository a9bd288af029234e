/*
 * Reads dimension and color resources from the application returned by AppProvider.getApp().
 */
package com.dalralor.platform.utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ss.android.message.AppProvider

fun getDimensionPixelSize2(resId: Int): Int {
    // A resId of 0 returns 0 without a resource lookup.
    return if (resId != 0) {
        AppProvider.getApp().resources.getDimensionPixelSize(resId)
    } else 0
}

fun getColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(AppProvider.getApp(), resId)
}
