/*
 * Counts started activities to tell when the whole app enters or leaves the foreground. It
 * publishes true for background and false for foreground to ForegroundObserver, which it adds in
 * its initializer. Pause and resume are passed on to RedBadgeControlClient.
 */
package com.dalralor.push.callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ss.android.agilelogger.ALog
import com.ss.android.newmedia.redbadge.RedBadgeControlClient
import com.dalralor.foundation.utils.ContextUtils
import java.util.Observable

object PushActivityLifecycleCallbacks : Observable(), Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities that have started but not yet stopped.
     */
    private var activityCount: Int = 0
    private var isInBackground = false

    init {
        addObserver(ForegroundObserver)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the change from 0 to 1 notifies; for example, a second activity starting raises the
        // count from 1 to 2 silently.
        if (activityCount == 0) {
            isInBackground = false
            // java.util.Observable skips notifyObservers unless setChanged was called first.
            setChanged()
            notifyObservers(isInBackground)
        }
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
            //全部 Activity 都已停止，应用退到后台
            isInBackground = true
            setChanged()
            notifyObservers(isInBackground)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityPaused(activity: Activity) {
        ALog.d("PushActivityLifecycleCallbacks","onActivityPaused")
        RedBadgeControlClient.inst(ContextUtils.getAppContext()).onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        ALog.d("PushActivityLifecycleCallbacks","onActivityResumed")
        RedBadgeControlClient.inst(ContextUtils.getAppContext()).onResume()
    }
}
