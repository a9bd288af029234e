/*
 * Shows one verification dialog at a time. startVerify loads settings, then creates and shows the
 * dialog on the request activity's UI thread. It keeps the dialog in a field so that a call made
 * while it is visible is refused, and the dismiss listener clears that field.
 */
package com.bytedance.bdturing.verify

import com.bytedance.bdturing.EventReport
import com.bytedance.bdturing.VerifyCallback
import com.bytedance.bdturing.VerifyDialog
import com.bytedance.bdturing.VerifyLogger
import com.bytedance.bdturing.setting.SettingsLoader
import com.bytedance.bdturing.setting.SettingsManager
import com.bytedance.bdturing.verify.request.BaseVerifyRequest

class VerifyDialogPresenter : VerifyHandler {
    private var dialog: VerifyDialog? = null
    override fun startVerify(request: BaseVerifyRequest, callback: VerifyCallback): Boolean {
        // A request that arrives while a dialog is visible gets result 998 at once and no dialog.
        if (dialog?.isShowing == true) {
            VerifyLogger.log("BdTuring", "verifyDialog still showing skip this request")
            callback.onResult(998, null)
            return true
        }
        SettingsManager.loadSettings(
            false,
            SettingsLoader.SettingsListener { _, _, _ ->
                request.activity?.apply {
                    if (this.isFinishing) return@SettingsListener
                    this.runOnUiThread {
                        EventReport.onDialogShowStart()
                        dialog = VerifyDialog(request, callback).apply {
                            this.setOnDismissListener {
                                // Comparing with the current field stops a stale dialog's
                                // dismissal from clearing a newer one.
                                if (it == dialog) {
                                    dialog = null
                                }
                            }
                        }
                        dialog?.show()
                        EventReport.onDialogShowEnd()
                    }
                }
            })
        // Returns true whether or not a dialog ends up shown.
        return true
    }

    override fun isHandledCode(code: Int): Boolean {
        return code == 1 || code == 2
                || code == 3 || code == 5
                || code == 12
    }
}
