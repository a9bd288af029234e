/*
 * Reads the rebind screen's extras and issues its two account API calls on behalf of the fragment.
 * verifyTicket stays null until parseExtJson reads it. Both sendSmsCode and verifyAndChangeMobile
 * pass it to accountApi, show loading first and leave hiding it to the callbacks.
 */
package com.dalralor.account.bind

import android.text.TextUtils
import android.os.Bundle
import com.bytedance.sdk.account.g.b.a.c
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.ChannelParams
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes

class MobileNewSmsCodeInputViewModel : BaseLoginViewModel() {
    private var fromAccountPage: Int = 0
    private var verifyTicket: String? = null

    fun sendSmsCode(
        areaCode: String,
        mobile: String,
        callback: g?
    ) {
        val mobileNum = areaCode + mobile
        // Rejects the joined number only when no user is logged in, it is non-empty and
        // isPhoneNumber fails. An empty area code and number therefore pass through to the
        // request.
        if (!AccountManager.isLogin && !TextUtils.isEmpty(mobileNum)
            && !InputTextUtils.isPhoneNumber(mobileNum)
        ) {
            if (ContextUtils.isContextAlive(getContext())) {
                ToastUtils2.showToast(R.string.account_x_mobile_num_error_tips.getStringRes())
            }
            return
        }
        showLoading()
        accountApi?.a(mobileNum, 20, 0, verifyTicket, -1, 0, null, null,
            ChannelParams.getChannelParams(), callback)
    }

    override fun parseExtJson(extJson: Bundle?) {
        super.parseExtJson(extJson)
        // A missing key and a null Bundle both give 2000.
        fromAccountPage = extJson?.getInt("from_account_page", 2000) ?: 2000
        verifyTicket = extJson?.getString("verify_ticket")
    }

    fun verifyAndChangeMobile(
        phoneNumber: String,
        code: String,
        changeMobileNumCallback: c
    ) {
        showLoading()
        accountApi?.a(phoneNumber, code, null, verifyTicket, changeMobileNumCallback)
    }
}
