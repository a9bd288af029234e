/*
 * Tells whether the activity behind a context is still usable: false for a null context, no
 * activity, or a finishing or destroyed activity.
 */
package com.dalralor.platform.base.util

import android.content.Context
import com.dalralor.foundation.utils.ContextUtils

object ActivityChecker {

    /**
     * 判断context中持有的activity是否可用
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val activity = ContextUtils.getActivity(context)
        return when {
            activity == null -> false
            // A finishing activity already fails here, before it is destroyed.
            activity.isFinishing -> false
            else -> activity.isDestroyed.not()
        }
    }

}
