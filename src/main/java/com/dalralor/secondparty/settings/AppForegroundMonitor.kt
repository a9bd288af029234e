/*
 * Keeps settings refreshed while the app is in use: each refresh records the time, calls f.a(true)
 * and reposts itself through a WeakHandler to run again an hour later. Resuming any activity more
 * than an hour after the last refresh starts a new cycle, and stopping an activity can cancel the
 * pending run. These hooks fire only once the object is registered as activity lifecycle
 * callbacks.
 */
package com.dalralor.secondparty.settings

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.settings.f

object AppForegroundMonitor : Application.ActivityLifecycleCallbacks, WeakHandler.IHandler {

    private var lastActiveTime = 0L
    private val handler = WeakHandler(this)
    private val refreshTask = RefreshRunnable

    // Triggers a settings update and schedules the next one in an hour
    fun scheduleRefresh() {
        // Removing the queued run first keeps at most one refresh pending, even when both a resume
        // and the timer call this.
        handler.removeCallbacks(refreshTask)
        lastActiveTime = SystemClock.elapsedRealtime()
        f.a(true)
        handler.postDelayed(refreshTask, 60 * 60 * 1000L)
    }

    override fun handleMsg(message: Message?) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        
    }

    override fun onActivityStarted(activity: Activity) {
        
    }

    override fun onActivityResumed(activity: Activity) {
        // lastActiveTime starts at 0, so the first resume refreshes once uptime passes 3,600,000
        // ms; after a refresh at 1,000,000 ms, a resume at 4,700,000 ms triggers another.
        if (SystemClock.elapsedRealtime() - lastActiveTime > 60 * 60 * 1000L) {
            scheduleRefresh()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        
    }

    override fun onActivityStopped(activity: Activity) {
        // Cancels the hourly loop only when the app foreground monitor still reports the app as foreground at
        // the time of the stop.
        if (!com.dalralor.foundation.utils.AppForegroundMonitor.isBackground) {
            handler.removeCallbacks(refreshTask)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        
    }

    override fun onActivityDestroyed(activity: Activity) {
        
    }

    private object RefreshRunnable : Runnable {
        override fun run() {
            scheduleRefresh()
        }
    }
}
