/*
 * Decides from a popup URI whether a loading view should be shown. If it should, it starts a
 * one-shot timer that later clears the timer state and hides that view on the UI thread.
 */
package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.bullet.service.base.BulletContainerBuilder
import java.util.Timer
import java.util.TimerTask

class PopupLoadingHelper(private var activity: Activity, private var parentView: ViewGroup) {


    private var loadingView: View? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Delay in milliseconds before the scheduled task runs.
     */
    private var delayMillis = 500L


    fun cancelTimers() {
        this.timerTask?.cancel()
        this.timer?.cancel()
    }

    private fun scheduleTimer(isShowLoading: Boolean) {
        // Scheduling happens only when loading is wanted and no timer is pending, so repeated
        // calls do not stack timers.
        if (this.timer == null && isShowLoading) {
            this.timer = Timer()
            this.timerTask?.cancel()
            val task = object : TimerTask() {
                override fun run() {
                    activity.runOnUiThread {
                        // The fields are cleared on the UI thread once the task fires, which lets
                        // a later call schedule a new timer.
                        timer = null
                        timerTask = null
                        (loadingView as? BulletContainerBuilder)?.hide()
                    }
                }
            }
            this.timerTask = task
            this.timer?.schedule(task, this.delayMillis)
        }
    }

    fun handleUri(uri: Uri) {

        val h5Url = uri.getQueryParameter("url")
        // The flag comes from the nested url parameter. If that parameter is missing or cannot be
        // parsed, the result falls back to true. Example: a nested show_loading=false or 0 gives
        // false, and no timer starts.
        val show = kotlin.runCatching {
            Uri.parse(h5Url)?.getBooleanQueryParameter("show_loading", true)
        }.getOrNull() ?: true
        scheduleTimer(show)
    }
}
