package com.dalralor.foundation.utils

import android.content.Context

object NavigationBarUtils {
    /**
     * Height of the system navigation bar from the framework's navigation_bar_height dimension;
     * 0 for a null context or when the dimension is absent.
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        // Looked up by name because the framework does not export this id; 0 means the dimension
        // is absent.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}
