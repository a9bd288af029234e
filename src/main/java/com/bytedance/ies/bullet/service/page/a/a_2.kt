package com.bytedance.ies.bullet.service.page.a

import android.app.Activity
import com.bytedance.ies.bullet.service.base.n

/** Builds the page config. */
class a_2 {
    /**
     * The plain Activity class is used until a() sets the page's activity.
     */
    private var activityClass: Class<out Activity> = Activity::class.java

    /** The activity pages open in. */
    fun a(activityClass: Class<out Activity>): a_2 {
        this.activityClass = activityClass
        return this
    }

    fun f(): n = n(activityClass)
}
