/*
 * Wraps BlankCheck.check so that callers see a single two-method BlankCheckListener instead of the
 * library's result and timing listeners. ProgressAdapter turns the effective and total counts into
 * a ratio. TimingAdapter keeps the pre-check time until the post-check callback and then reports
 * both times. Both adapters catch exceptions thrown by the listener, so they never reach
 * BlankCheck.
 */
package com.bytedance.android.monitor.lynx.blank

import android.view.View
import com.bytedance.ugc.blankcheck.BlankCheck
import org.json.JSONObject

object BlankChecker {

    private val defaultConfig = StringUtils

    fun check(view: View, type: String, listener: BlankCheckListener?) {
        BlankCheck.check(view, type, defaultConfig, resultListener = ProgressAdapter(listener), timingListener = TimingAdapter(view, listener))
    }

    class ProgressAdapter(private val listener: BlankCheckListener?) : BlankCheck.ResultListener2() {
        override fun onResult(view: View, type: String, total: Int, effective: Int, extra: Int, jsonObject: JSONObject?) {
            // This is float division: 30 effective of 600 total gives 0.05, and a total of 0
            // yields NaN or infinity instead of throwing.
            val ratio = 1.0f * effective / total
            try {
                listener?.onBlankRatio(view, type, ratio)
            } catch (e: Exception) {
            }
        }
    }

    class TimingAdapter(private val view: View, private val listener: BlankCheckListener?) : BlankCheck.TimingListener() {
        /**
         * Stays 0 if onPostCheck arrives without an earlier onPreCheck on this adapter.
         */
        private var startTime = 0L
        private var endTime = 0L

        private fun notifyListener(type: String) {
            try {
                listener?.onBlankTiming(view, type, startTime, endTime)
            } catch (e: Exception) {
                //ignore
            }
        }

        override fun onPreCheck(type: String, time: Long) {
            super.onPreCheck(type, time)
            startTime = time
        }

        override fun onPostCheck(type: String, time: Long) {
            super.onPostCheck(type, time)
            endTime = time
            // Only the post-check step notifies, so the listener gets one timing call per finished
            // check, carrying both times recorded so far.
            notifyListener(type)
        }
    }

    interface BlankCheckListener {
        fun onBlankRatio(view: View, type: String, ratio: Float)
        fun onBlankTiming(view: View, type: String, start: Long, end: Long)
    }
}
