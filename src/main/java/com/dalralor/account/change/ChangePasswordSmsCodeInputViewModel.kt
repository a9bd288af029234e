/*
 * Handles the SMS-code step of a password change on top of ChangePasswordViewModel's fields and
 * callback. Both submitSmsCode and queryAccountState show loading and call accountApi.a with an
 * anonymous callback. In that callback, the override d hides loading and goes on through
 * navigateToNextStep. The override a shows a toast with response.g, or defaultErrorMsg when that
 * is empty. Each UI step in the callbacks runs only while getContext() is still alive.
 */
package com.dalralor.account.change

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.g
import com.bytedance.sdk.account.g.b.a.i
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.utils.CommonLogEventHelper

class ChangePasswordSmsCodeInputViewModel : ChangePasswordViewModel() {

    override fun parseExtJson(extJson: Bundle?) {
        super.parseExtJson(extJson)
    }

    fun submitSmsCode(code: String) {
        // If mobileNum fails the phone check, nothing happens: no loading and no request.
        if (InputTextUtils.isPhoneNumber(mobileNum)) {
            showLoading()
            accountApi?.a(
                mobileNum,
                code,
                getLoginType(),
                object : com.bytedance.sdk.account.api.b.a() {
                    override fun d(response: com.bytedance.sdk.account.api.d.a) {
                        if (ContextUtils.isContextAlive(getContext())) {
                            hideLoading()
                            navigateToNextStep(code, response.k)
                        }
                    }

                    override fun a(response: com.bytedance.sdk.account.api.d.a, errorCode: Int) {

                        // The event is logged before the context check, so it is recorded even
                        // after the screen is gone.
                        CommonLogEventHelper.logEvent(
                            "exception", null, "verification_code_error"
                        )

                        if (ContextUtils.isContextAlive(getContext())) {
                            hideLoading()
                            val errorMsg =
                                if (TextUtils.isEmpty(response.g)) defaultErrorMsg!! else response.g
                            ToastUtils2.showToast(errorMsg)
                        }
                    }
                })
        }
    }

    /**
     * Packs the area code, number, entered code, ticket and net type into a bundle marked with
     * 1002. It reports that bundle through callback under result code 1003, and does nothing when
     * callback is null.
     */
    fun navigateToNextStep(smsCode: String, ticket: String) {
        val bundle = Bundle()
        bundle.putInt("from_account_page", 1002)
        bundle.putString("area_code", areaCode)
        bundle.putString("mobile_num", mobileNum)
        bundle.putString("mobile_sms_num", smsCode)
        bundle.putString("verify_ticket", ticket)
        bundle.putString("net_type", netType)
        callback?.onResult(1003, bundle)
    }



    /**
     * Sends the code, the login type and true. The override d forwards response.b() as the ticket.
     */
    fun queryAccountState(isMobile: Boolean, code: String) {
        showLoading()
        accountApi?.a(
            code, getLoginType(), true, object : i() {
                override fun d(response: g) {
                    if (ContextUtils.isContextAlive(getContext())) {
                        hideLoading()
                        navigateToNextStep(code, response.b())
                    }
                }

                override fun a(response: g, states: Int) {
                    if (ContextUtils.isContextAlive(getContext())) {
                        hideLoading()
                        val errorMsg =  if (TextUtils.isEmpty(response.g)) defaultErrorMsg!! else response.g
                        ToastUtils2.showToast(errorMsg)
                    }
                }
            })
    }
}
