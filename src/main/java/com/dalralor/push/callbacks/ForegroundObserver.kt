/*
 * Receives the background flag published by PushActivityLifecycleCallbacks and applies a badge
 * count of zero when the app returns to the foreground.
 */
package com.dalralor.push.callbacks

import com.ss.android.agilelogger.ALog
import com.ss.android.newmedia.redbadge.RedBadgerManager
import com.dalralor.foundation.utils.ContextUtils
import java.util.Observable
import java.util.Observer

object ForegroundObserver : Observer {
    override fun update(o: Observable, arg: Any) {
        try {
            // A non-Boolean argument throws on this cast and lands in the catch, which only logs
            // it.
            if (arg as Boolean) {
                onBackground()
            } else {
                onForeground()
            }
        } catch (le: Throwable) {
            ALog.e("PushActivityLifecycleCallbacks", le)
        }
    }

    private fun onBackground() {
    }

    private fun onForeground() {
        ALog.d("PushActivityLifecycleCallbacks", "onForeground")
        RedBadgerManager.inst().applyCount(ContextUtils.getAppContext(), 0);
    }
}
