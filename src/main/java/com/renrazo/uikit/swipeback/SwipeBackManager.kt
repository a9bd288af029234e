package com.renrazo.uikit.swipeback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.WeakHashMap

/**
 * 侧滑返回管理：按 Activity 记录是否可侧滑返回，创建时读取类上的 [SwipeBackConfig]
 */
class SwipeBackManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Weak keys, so an entry never keeps an activity alive. onActivityDestroyed also drops the
     * entry.
     */
    private val swipeBackEnabled = WeakHashMap<Activity, Boolean>()

    /**
     * An activity never recorded counts as disabled.
     */
    fun isSwipeBackEnabled(activity: Activity): Boolean = swipeBackEnabled[activity] == true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A value set by enableSwipeBack or disableSwipeBack before creation wins over the
        // annotation.
        if (!swipeBackEnabled.containsKey(activity)) {
            val config = findConfig(activity.javaClass)
            swipeBackEnabled[activity] = config != null && config.a != SwipeBackConfig.Edge.NONE
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        swipeBackEnabled.remove(activity)
    }

    private fun findConfig(type: Class<*>?): SwipeBackConfig? {
        var current = type
        while (current != null) {
            // The nearest annotated class wins, so a subclass's config overrides its superclass's.
            current.getAnnotation(SwipeBackConfig::class.java)?.let { return it }
            current = current.superclass
        }
        return null
    }

    companion object {
        private val instance = SwipeBackManager()

        @JvmStatic
        fun getInstance(): SwipeBackManager = instance

        @JvmStatic
        fun enableSwipeBack(activity: Activity) {
            instance.swipeBackEnabled[activity] = true
        }

        @JvmStatic
        fun disableSwipeBack(activity: Activity) {
            instance.swipeBackEnabled[activity] = false
        }
    }
}
