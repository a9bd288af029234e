/*
 * Forwards activity create, resume and pause events to TeaAgent, but only once AppLogInitTask
 * reports that initialization succeeded. Before that, and for all other lifecycle events, it does
 * nothing.
 */
package com.dalralor.secondparty.applog

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ss.android.common.applog.TeaAgent

object TeaLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        // This check guards every forwarding call, so events that arrive before init completes are
        // dropped rather than sent to an uninitialized SDK.
        if (AppLogInitTask.isInitialized()) {
            TeaAgent.onPause(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (AppLogInitTask.isInitialized()) {
            TeaAgent.onResume(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (AppLogInitTask.isInitialized()) {
            TeaAgent.onActivityCreate(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

}
