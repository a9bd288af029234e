/*
 * Runs the wrapped Runnable only while the activity is not finishing: it checks once when run,
 * reposts to the activity's main looper, and checks again there.
 */
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.os.Handler

// getWindow().getDecorView().post(Runnable)线程切换到了主线程 显示检查是否isFinishing 再切换回主线程 执行普通的Runnable
internal class ActivityCheckedRunnable : Runnable {
    private val activity: Activity?
    private val runnable: Runnable

    constructor(activity: Activity?, runnable: Runnable) {
        this.activity = activity
        this.runnable = runnable
    }

    override fun run() {
        if (activity?.isFinishing?.not() == true) {
            val handler = Handler(activity.mainLooper)
            handler.post {
                // The second check catches an activity that began finishing between the post and
                // this callback.
                if (activity?.isFinishing?.not() == true) {
                    runnable.run()
                }
            }
        }
    }

}
