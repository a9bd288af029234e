package com.bytedance.ies.xbridge.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /** The Activity behind [context], unwrapping ContextWrappers; null when there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            // A Context that is neither an Activity nor a ContextWrapper, or one with a null base,
            // ends the walk with null.
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }
}
