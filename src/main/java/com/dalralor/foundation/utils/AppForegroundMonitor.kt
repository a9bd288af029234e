/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped. On each foreground or background transition it notifies its
 * java.util.Observable observers with the new isBackground value. Counting only happens once this
 * object is registered as the application's activity lifecycle callbacks.
 */
package com.dalralor.foundation.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Observable

object AppForegroundMonitor : Observable(), Application.ActivityLifecycleCallbacks {
    // 是否位于后台
    var isBackground: Boolean = false
        private set
    // 已启动的 Activity 个数
    private var startedCount: Int = 0

    override fun onActivityStarted(activity: Activity) {
        // Only the 0 to 1 step notifies; starting a second activity (1 to 2) or switching between
        // activities sends nothing.
        if (++startedCount == 1) {
            // 切到前台
            isBackground = false
            // Observable only delivers a notification after setChanged, so this call must stay
            // before notifyObservers.
            setChanged()
            notifyObservers(isBackground)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) {
            // 切到后台
            isBackground = true
            setChanged()
            notifyObservers(isBackground)
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
