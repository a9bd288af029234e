package com.dalralor.foundation.utils

import android.graphics.drawable.Drawable

/**
 * The resource and dimension getters, in the object form its callers use.
 */
object DimensionUtils {
    fun getDrawable(id: Int): Drawable? = getDrawableRes(id)

    fun getColor(id: Int): Int = getColorRes(id)

    /**
     * The spread passes formatArgs on as separate arguments; without it the array would arrive as
     * a single argument.
     */
    fun getString(id: Int, vararg formatArgs: Any): String = getFormattedString(id, *formatArgs)

    fun dp2px(dp: Number): Int = dp.toPx()

    fun dpToPx(dp: Number): Float = dp.toPxF()
}

/**
 * The home screen names the same getters ResUtils.
 */
typealias ResUtils = DimensionUtils
