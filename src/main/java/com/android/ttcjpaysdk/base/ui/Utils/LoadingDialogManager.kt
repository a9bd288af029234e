/*
 * Keeps at most one LoadingDialog2 in the shared currentLoading field and closes it automatically
 * after a configured timeout. show and showWithText each dismiss any earlier dialog, create a new
 * one for the given Activity and start the shared timer. dismiss cancels the timer and clears the
 * field. The enable flag and the timer duration are read from settings once, when the object is
 * first initialised, so later settings changes have no effect.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer

import com.android.ttcjpaysdk.base.settings.SettingsManager
import com.android.ttcjpaysdk.base.ui.widget.LoadingDialog2

object LoadingDialogManager {

    /**
     * loading_time_out of 0 turns both show methods into no-ops. A missing loadingConfig gives
     * null, which is not 0, so the flag stays true.
     */
    private val timeoutEnabled =
        SettingsManager.getInstance().loadingConfig?.loading_time_out != 0

    @JvmStatic
    private var currentLoading: LoadingDialog2? = null

    // Timeout is configured in seconds; out-of-range values fall back to 15 seconds
    @JvmStatic
    private val timeoutTimer: CountDownTimer =
        object : CountDownTimer(
            SettingsManager.getInstance().loadingConfig?.loading_time_out?.toLong()?.let {
                if (it in 1..Int.MAX_VALUE) it * 1000 else 15000
            } ?: 15000,
            SettingsManager.getInstance().loadingConfig?.loading_time_out?.toLong()?.let {
                if (it in 1..Int.MAX_VALUE) it * 1000 else 15000
            } ?: 15000
        ) {
            // The dialog is dismissed and dropped only if it is still showing. A dialog already
            // closed elsewhere stays referenced until the next show or dismiss.
            override fun onFinish() {
                if (currentLoading?.isShowing == true) {
                    currentLoading?.dismiss()
                    currentLoading = null
                }
            }

            override fun onTick(p0: Long) {

            }

        }

    fun show(context: Context?) {
        // A null or non-Activity context, or a disabled timeout, means no dialog appears at all.
        if (context != null && context is Activity && timeoutEnabled) {
            // The previous dialog is closed and dropped before a new one is made, so only one
            // dialog is tracked at a time.
            if (currentLoading != null) {
                if (currentLoading?.isShowing == true) {
                    currentLoading?.dismiss()
                }
                currentLoading = null
            }
            currentLoading = LoadingDialog2(context)
            currentLoading?.show()
            // Starts the shared timer, whose onFinish closes whichever dialog is current when it
            // fires.
            timeoutTimer.start()
        }
    }

    /**
     * Returns false when the new loading style is off, the context is not an Activity, or the
     * timeout is zero. The dialog gets its text before it is shown, and the result reflects
     * isShown.
     */
    fun showWithText(context: Context?, s: String?): Boolean {
        return if (SettingsManager.getInstance().brandPromotion.show_new_loading) {
            if (context != null && context is Activity && timeoutEnabled) {
                if (currentLoading != null) {
                    if (currentLoading?.isShowing == true) {
                        currentLoading?.dismiss()
                    }
                    currentLoading = null
                }
                currentLoading = LoadingDialog2(context)
                currentLoading?.setText(s)
                currentLoading?.show()
                timeoutTimer.start()
                // The result is the new dialog's isShown, read right after show().
                currentLoading?.isShown ?: false
            } else {
                false
            }
        } else {
            false
        }
    }

    fun dismiss() {
        // Cancelling the timer stops a later onFinish. The dialog is dismissed without a showing
        // check, and the field is cleared.
        timeoutTimer.cancel()
        currentLoading?.dismiss()
        currentLoading = null
    }
}
