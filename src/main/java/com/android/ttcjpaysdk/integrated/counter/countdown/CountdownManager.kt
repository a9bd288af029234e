/*
 * Runs a one-second countdown for the payment counter and reports its progress and its end to the
 * host. start creates a TickTimer, which calls back into the manager through a weak reference.
 * Each tick can push formatted remaining-time text to CountdownCallback. When the timer ends, the
 * manager shows a timeout dialog unless a result with code 0 is already recorded, then posts
 * CountdownFinishEvent. dispose cancels the timer and dismisses the dialog, so start can run
 * again.
 */
package com.android.ttcjpaysdk.integrated.counter.countdown

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventBusCenter
import com.android.ttcjpaysdk.base.framework.R
import com.android.ttcjpaysdk.base.framework.event.CountdownFinishEvent
import com.android.ttcjpaysdk.base.ktextension.DialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogFactory
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone

class CountdownManager(val context: Context?) {

    class TickTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        countdownManager: CountdownManager
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The weak reference keeps a pending timer from holding the manager and its Context alive;
         * once the manager is collected, ticks and the finish call do nothing.
         */
        private val manager = WeakReference(countdownManager)

        override fun onFinish() {
            manager.get()?.onTimerFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            manager.get()?.onTimerTick(millisUntilFinished)
        }
    }

    private var timer: TickTimer? = null
    private var dialog: CJPayCommonDialog? = null
    /**
     * Each start call sets this flag, even when a timer is already running, and the flag gates
     * whether remaining-time text is sent.
     */
    private var shouldShowReminderEnable = false

    var countdownCallback: CountdownCallback? = null

    interface CountdownCallback {
        fun onRemainingTimeChanged(text: String)
        fun onDialogShown()
        fun onConfirm()
    }

    fun dispose() {
        timer?.cancel()
        if (dialog != null) {
            DialogUtils.dismissSafely(dialog!!)
        }
        // Clearing the timer lets a later start create a new one; the dialog instance is kept and
        // reused.
        timer = null
    }

    /**
     * Does nothing if the activity is gone. Any Throwable raised inside, such as a failed Activity
     * cast, is caught and dropped.
     */
    private fun onTimerFinished() {
        try {
            if (!DialogUtils.isActivityAlive(context)) {
                return
            } // 设置剩余时间到0
            // CountDownTimer may not deliver a tick at exactly zero, so the zero text is sent here
            // explicitly.
            if (shouldShowReminderEnable) {
                countdownCallback?.onRemainingTimeChanged(formatRemainingTime(context, 0))
            }
            // 没有结果或结果码非0时弹出超时弹窗
            val resultPageBackDialog: Boolean = (CJPayCallBackCenter.getInstance()
                .result == null) || (CJPayCallBackCenter.getInstance()
                .result?.code != 0)
            // A recorded result with code 0 skips the dialog, while no result or any other code
            // shows it; the event is posted in both cases.
            if (resultPageBackDialog) {
                showFinishDialog()
            }
            EventBusCenter.post(CountdownFinishEvent())
        } catch (e: Throwable) {
        }
    }

    /**
     * Requires context to be an Activity, both for the block dialog and for the builder. The
     * dialog is built once and shown again on later finishes; its confirm button dismisses it and
     * then calls onConfirm.
     */
    private fun showFinishDialog() {
        if (!DialogUtils.isActivityAlive(context)) {
            return
        }
        if (null != CJPayCallBackCenter.getInstance().getBlockDialog()) {
            CJPayCallBackCenter.getInstance().getBlockDialog()
                .showBlockDialog(this@CountdownManager.context as Activity, false, null)
        }
        if (dialog == null) {
            dialog = CJPayCommonDialogFactory.build(
                CJPayCommonDialogFactory.createBuilder(context as Activity)
                    .title(
                        context.resources.getString(R.string.cj_pay_time_countdown_finish_dialog_title)
                    )
                    .confirmText(
                        context.resources.getString(R.string.cj_pay_i_know)
                    ).confirmListener(View.OnClickListener {
                        // Reads the field at click time, so the dismiss applies to the dialog held
                        // at that moment.
                        val tmpDialog = dialog
                        tmpDialog?.dismiss()
                        countdownCallback?.onConfirm()
                    }).width(270).height(107)
            )
        }
        dialog?.show()
        countdownCallback?.onDialogShown()
    }

    private fun onTimerTick(millisUntilFinished: Long) {
        try {
            if (!DialogUtils.isActivityAlive(context)) {
                return
            }
            // 设置剩余时间
            if (shouldShowReminderEnable) {
                countdownCallback?.onRemainingTimeChanged(
                    formatRemainingTime(context, millisUntilFinished)
                )
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Formats the duration as a UTC time of day, so 95000 ms becomes 01:35. The pattern has no
     * hour field, so only spans under an hour show in full. Returns an empty string when there is
     * no context.
     */
    private fun formatRemainingTime(context: Context?, millisUntilFinished: Long): String {
        val df = SimpleDateFormat("mm:ss")
        df.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return context?.resources?.getString(
            R.string.cj_pay_remaining_time, df.format(
                millisUntilFinished
            )
        ) ?: ""
    }

    /**
     * countdownTime is in seconds: 60 becomes a 60000 ms timer that ticks every 1000 ms. A zero or
     * negative value, or an existing timer, leaves everything unchanged except the reminder flag.
     */
    fun start(countdownTime: Long, shouldShowReminderEnable: Boolean) {
        this.shouldShowReminderEnable = shouldShowReminderEnable
        if (countdownTime > 0 && timer == null) {
            timer = TickTimer(countdownTime * 1000, 1000, this)
            timer?.start()
        }
    }
}
