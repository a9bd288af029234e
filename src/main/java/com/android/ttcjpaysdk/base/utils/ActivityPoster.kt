/*
 * Posts a runnable to the activity's decor view, wrapped so that it runs only while the activity
 * is alive; a null activity or window posts nothing, and any throwable is swallowed.
 */
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.view.View

object ActivityPoster {
    fun postIfAlive(activity: Activity?, runnable: Runnable) {
        try {
            // 增加activity非空判断
            val rootView: View? = activity?.window?.decorView
            rootView?.post(ActivityCheckedRunnable(activity, runnable))
        } catch (t: Throwable) {
            // ignore
        }
    }
}
