/*
 * Backs the SMS code screen. parseExtJson reads the entry page and a ticket from the arguments;
 * sendSmsCode requests a code for the area code joined with the number; verifyCode submits the
 * typed code. On the override that yields response.b(), verifyCode forwards everything to the next
 * step through callback with result 2002. Loading is shown before each request and hidden in the
 * callbacks only while the context is alive.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.g
import com.bytedance.sdk.account.g.b.a.i
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.ChannelParams
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.isContextAlive

class MobileOldSmsCodeInputViewModel : BaseLoginViewModel() {
    private var fromAccountPage:Int = 0
    private var verifyTicket: String? = null

    override fun parseExtJson(arguments: Bundle?) {
        super.parseExtJson(arguments)
        // Defaults to 2000 both when arguments is null and when the key is missing. verifyTicket
        // stays null in either case and is later passed into sendSmsCode's request.
        fromAccountPage = arguments?.getInt("from_account_page", 2000) ?: 2000
        verifyTicket = arguments?.getString("verify_ticket")
    }

    fun verifyCode(code: String) {
        showLoading()
        accountApi?.a(code, 28, true, object : i() {
            override fun a(response: g, errorCode: Int) {
                if (getContext()?.isContextAlive() == true) {
                    hideLoading()
                    // Uses response's g when it is non-empty, otherwise defaultErrorMsg.
                    val errorMsg = if (TextUtils.isEmpty(response.g)) {
                        defaultErrorMsg!!
                    } else {
                        response.g
                    }
                    ToastUtils2.showToast(errorMsg)
                }
            }

            override fun d(response: g) {
                if (getContext()?.isContextAlive() == true) {
                    hideLoading()
                    goToNextStep(code, response.b())
                }
            }
        })
    }

    /**
     * Builds the next step's arguments. from_account_page and verify_ticket use the same keys that
     * parseExtJson reads, here set to page 2001 and the ticket from the verify reply.
     */
    fun goToNextStep(smsCode: String, ticket: String) {
        val bundle = Bundle()
        bundle.putInt("from_account_page", 2001)
        bundle.putString("area_code", areaCode)
        bundle.putString("mobile_num", mobileNum)
        bundle.putString("mobile_sms_num", smsCode)
        bundle.putString("verify_ticket", ticket)
        bundle.putString("net_type", netType)
        callback?.onResult(2002, bundle)
    }

    fun sendSmsCode(areaCode: String, mobile: String, sendSmsCodeCallback: com.bytedance.sdk.account.g.b.a.g?) {
        val phoneFullNum = areaCode + mobile
        // Example: area code "86" and mobile "1234" give "861234". The format check runs only when
        // the user is not logged in and the joined string is non-empty. A failed check shows a
        // toast and returns before showLoading, so there is no loading state to undo.
        if (!AccountManager.isLogin && !TextUtils.isEmpty(phoneFullNum) && !InputTextUtils.isPhoneNumber(phoneFullNum)) {
            if (getContext()?.isContextAlive() == true) {
                ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
            }
            return
        }
        showLoading()
        accountApi?.a(phoneFullNum, 28, 0, verifyTicket, -1, 0,
                null, null, ChannelParams.getChannelParams(), sendSmsCodeCallback)
    }
}
