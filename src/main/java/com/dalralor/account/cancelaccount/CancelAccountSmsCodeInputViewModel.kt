/*
 * Runs SMS-verified account cancellation as a chain in which each step starts only from the
 * previous step's success callback. The verified code yields a ticket that is passed to
 * CancelUserCheckJob. A positive result's valueTicket goes to CancelCheckJob. If all three audit
 * flags are true, a confirm dialog appears, and confirming runs CancelConfirmJob with valueTicket,
 * cancelTicket and the ticket. Every failure ends the chain with a toast.
 */
package com.dalralor.account.cancelaccount

import com.dalralor.foundation.utils.ToastUtils
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.account.api.a.a
import com.bytedance.sdk.account.api.a.b
import com.bytedance.sdk.account.api.a.g
import com.bytedance.sdk.account.g.b.a.i
import com.ss.android.messagebus.BusProvider
import com.dalralor.account.R
import com.dalralor.account.cancel.CancelCheckJob
import com.dalralor.account.cancel.CancelCheckResponse
import com.dalralor.account.cancel.CancelUserCheckJob
import com.dalralor.account.cancel.CancelUserCheckResponse
import com.dalralor.account.cancel.CancelConfirmJob
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.event.AccountCancelledEvent
import com.dalralor.platform.utils.CommonLogEventHelper

class CancelAccountSmsCodeInputViewModel : CancelAccountViewModel() {
    /**
     * Posted both after a successful cancellation and when the user refuses in the dialog, so
     * observers cannot tell the two apart from this event alone.
     */
    val cancelSuccessEvent = MutableLiveData<Unit>()

    fun verifySmsCode(code: String) {
        // Loading is hidden only in the callbacks and only while the context is alive; after the
        // context is gone it is left as is.
        showLoading()
        accountApi?.a(code, 22, true, object : i() {
            override fun a(response: g, code: Int) {
                // The event is logged before the alive check, so it is recorded even when no toast
                // can be shown.
                CommonLogEventHelper.logEvent("exception", null, "verification_code_error", null)
                if (ContextUtils.isContextAlive(getContext())) {
                    hideLoading()
                    // When the response's g text is empty, defaultErrorMsg is shown instead.
                    if (TextUtils.isEmpty(response.g)) {
                        ToastUtils2.showToast(defaultErrorMsg)
                    } else {
                        ToastUtils.show(response.g)
                    }
                }
            }

            override fun d(response: g) {
                if (ContextUtils.isContextAlive(getContext())) {
                    hideLoading()
                    // The success response's ticket is passed on to every later step.
                    submitCancelTicket(response.b())
                }
            }
        })
    }

    fun submitCancelTicket(ticket: String) {
        CancelUserCheckJob.start(getContext(), object : a<CancelUserCheckResponse>() {
            override fun onResponse(response: CancelUserCheckResponse?) {
                // The chain goes on only when c is true; a null response falls to the else branch
                // with a null message.
                if (response != null && response.c) {
                    checkAccountCondition(response.valueTicket, ticket)
                } else {
                    ToastUtils.show(response?.g)
                }
            }
        })
    }

    private fun checkAccountCondition(valueTicket: String, ticket: String) {
        CancelCheckJob.start(getContext(), valueTicket, object : a<CancelCheckResponse>() {
            override fun onResponse(response: CancelCheckResponse?) {
                if (response != null && response.c) {
                    // All three flags must be true. If any one is false, a fixed message is shown
                    // and no confirm dialog appears.
                    if (response.commonAudit && response.punishAudit && response.businessAudit) {
                        val cancelTicket = response.cancelTicket
                        showConfirmDialog(valueTicket, cancelTicket, ticket)
                    } else {
                        ToastUtils2.showToast("不满足注销条件")
                    }
                } else {
                    ToastUtils.show(response?.g)
                }
            }

        })
    }

    private fun showConfirmDialog(valueTicket: String, cancelTicket: String, ticket: String) {
        // A new dialog is built on each call, with listeners that capture these three tickets.
        val confirmDialog = CancelAccountConfirmDialog(getContext())
        confirmDialog.confirmListener = View.OnClickListener {
            CancelConfirmJob.start(getContext(), valueTicket, cancelTicket, ticket, "", object : a<b?>() {
                override fun onResponse(response: b?) {
                    if (response != null && response.c) {
                        ToastUtils2.showToast(getContext()!!.getString(R.string.account_cancel_finish_tv))
                        // This event is what makes CancelAccountRemindFragment finish its
                        // activity.
                        BusProvider.post(AccountCancelledEvent())
                        cancelSuccessEvent.postValue(Unit)
                    } else {
                        ToastUtils2.showToast("注销流程失败")
                    }
                }
            })
            // The dialog is closed as soon as the job starts, without waiting for its response.
            confirmDialog.dismiss()
        }

        confirmDialog.refuseListener = View.OnClickListener {
            // Refusing posts the same event as success, with no bus event and no cancel request.
            cancelSuccessEvent.postValue(Unit)
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }
}
