/*
 * Reports activity resume and pause by page name: each event resolves a name, logs it with ALog.d
 * and passes it to b_2.a or b_2.b, while the other callbacks do nothing. As an object it is one
 * shared instance and takes effect once passed to Application.registerActivityLifecycleCallbacks.
 */
package com.dalralor.secondparty.diagnostics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.apm.b_2
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.agilelogger.ALog

object ApmLifecycleCallbacks: Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        val pageName = getPageName(activity)
        ALog.d("ApmActivityLifecycleCallbacks", "onActivityResumed, pageName=${pageName}")
        b_2.a(pageName)
    }

    override fun onActivityPaused(activity: Activity) {
        val pageName = getPageName(activity)
        ALog.d("ApmActivityLifecycleCallbacks", "onActivityPaused, pageName=${pageName}")
        b_2.b(pageName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    private fun getPageName(activity: Activity): String {
        // A missing extra and an empty one both fall back to the class name, e.g.
        // com.example.MainActivity, and trigger ensureNotReachHere on every resume and every
        // pause, so twice per cycle.
        var pageName = activity.intent.getStringExtra("monitor_page_name") ?: ""
        if (pageName.isEmpty()) {
            pageName = activity.javaClass.name
            val msg = "custom pageName is empty, default pageName = ${pageName}"
            EnsureManager.ensureNotReachHere(msg)
            ALog.d("ApmActivityLifecycleCallbacks", msg)
        }
        return pageName
    }
}
