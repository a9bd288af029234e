/*
 * Lets one click through to onThrottledClick, then drops further clicks on the same listener until
 * a task posted on the main-thread Handler re-enables it after intervalMillis (500 ms by default).
 */
package com.dalralor.foundation.utils

import android.os.Handler
import android.os.Looper
import android.view.View

abstract class ThrottledClickListener(
    private val intervalMillis: Long = 500L
) : View.OnClickListener {
    private var clickable = true
    private val resetClickableTask = object : Runnable {
        override fun run() {
            clickable = true
        }
    }

    override fun onClick(v: View?) {
        if (clickable) {
            clickable = false
            // Posted before the callback runs, so a throwing onThrottledClick still gets
            // re-enabled.
            mainHandler.postDelayed(resetClickableTask, intervalMillis)
            onThrottledClick(v)
        }
    }

    abstract fun onThrottledClick(view: View?)

    companion object {
        // One Handler shared by every instance; each instance keeps its own clickable flag and
        // reset task.
        private val mainHandler: Handler = Handler(Looper.getMainLooper())
    }
}
