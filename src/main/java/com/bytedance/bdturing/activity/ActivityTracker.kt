/*
 * Keeps a weak reference to the app's foreground activity. When constructed, it seeds the
 * reference by reading the framework's ActivityThread records through reflection. It then
 * registers lifecycle callbacks so that each resumed activity replaces the reference.
 */
package com.bytedance.bdturing.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker(application: Application) {
    /**
     * Stays uninitialized until the reflective scan finds an unpaused record or an activity
     * resumes, and reading it before then throws. The weak reference does not keep the activity
     * alive.
     */
    lateinit var currentActivity: WeakReference<Activity>

    init {
        // Any failure in the scan is swallowed and leaves currentActivity as it was, such as a
        // missing class, method or field, or a wrong cast. The callbacks below are registered
        // either way.
        try {
            // look up the last activity record that is not paused through ActivityThread via reflection
            val atClz = Class.forName("android.app.ActivityThread")
            val at = atClz.getMethod("currentActivityThread").invoke(null)
            val mActivities = atClz.getDeclaredField("mActivities")
            mActivities.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val activities: Map<Any, Any> = mActivities.get(at) as Map<Any, Any>
            var lastRecord: Activity? = null
            // When several records are unpaused, the last one in the map's iteration order wins.
            for (activityRecord in activities.values) {
                val clz = activityRecord::class.java
                val paused = clz.getDeclaredField("paused").apply { isAccessible = true }
                if (!paused.getBoolean(activityRecord)) {
                    val activity = clz.getDeclaredField("activity").apply { isAccessible = true }
                    lastRecord = activity.get(activityRecord) as Activity
                }
            }
            if (lastRecord != null) {
                currentActivity = WeakReference(lastRecord)
            }
        } catch (e: Throwable) {
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Only resume updates the reference, so pause, stop and destroy leave the previous
                // activity in place.
                currentActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }
}
