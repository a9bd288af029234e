/*
 * Asks Frankie to check for a remote patch each time an activity resumes. Every other callback
 * does nothing. PatchLoader registers this single shared object only after Frankie is initialised.
 */
package com.dalralor.dynamic.hotfix

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.bytedance.frankie.Frankie

object HotfixLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        Frankie.getInstance().loadRemotePatch()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

}
