package com.bytedance.ies.bullet.ui.common.util

import android.content.Context

/**
 * Sizes of the system bars, read from the platform's dimensions.
 */
class BarUtils private constructor() {

    /**
     * The navigation bar's height in pixels, 0 where the platform names none.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // The dimension is looked up by name at runtime; getIdentifier gives 0 when it is not
        // found.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    companion object {
        /**
         * The constructor is private, so this single instance is the only one.
         */
        val instance = BarUtils()
    }
}
