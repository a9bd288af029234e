/*
 * Sends the SMS code request for the new-number screen and reports the result back to its login
 * callback. parseExtJson must run before sendSmsCode so that verifyTicket can be sent with the
 * request. sendSmsCode checks the number, shows loading, then calls accountApi with a built-in
 * callback unless the caller supplies one.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.ChannelParams
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes

public class MobileNewPhoneViewModel : BaseLoginViewModel() {

    /**
     * Stays null when no ext bundle was given or it lacks "verify_ticket". It is sent with the
     * request and copied into the result bundle.
     */
    private var verifyTicket: String? = null

    public override fun parseExtJson(extJson: Bundle?): Unit {
        super.parseExtJson(extJson)
        this.verifyTicket = extJson?.getString("verify_ticket")
    }

    public fun sendSmsCode(areaCode: String, mobile: String, smsCallback: g? = null): Unit {
  
        val fullMobileNum = areaCode + mobile
        
        // The number is checked only when no user is logged in. An empty area code and empty
        // number skip the check, so "" + "" still reaches the request.
        val shouldValidate = !AccountManager.isLogin &&
              !TextUtils.isEmpty(fullMobileNum) &&
              !InputTextUtils.isPhoneNumber(fullMobileNum)
        
        if (shouldValidate) {
            val ctx = getContext()
            if (ContextUtils.isContextAlive(ctx)) {
                ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
            }
            // Returns before showLoading, so a rejected number never shows the loading state.
            return
        }
        
        showLoading()

        // A caller-supplied callback replaces this one completely, so that callback must hide the
        // loading started above.
        val requestCallback = smsCallback ?: object : g() {
            public override fun a(resp: d<j>, errCode: Int) {
                // When the context is gone the method returns at once, leaving loading shown and
                // no toast.
                if (!ContextUtils.isContextAlive(this@MobileNewPhoneViewModel.getContext())) return
                this@MobileNewPhoneViewModel.hideLoading()
                
                var errMsg = resp.g
                // Uses defaultErrorMsg when resp.g is null or empty.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = this@MobileNewPhoneViewModel.defaultErrorMsg
                }
                
                val extras = resp.k
                if (extras.n != null) {
                    extras.n!!.optJSONObject("data")
                }
                
                ToastUtils2.showToast(errMsg)
            }

            public override fun d(resp: d<j>) {
                if (!ContextUtils.isContextAlive(this@MobileNewPhoneViewModel.getContext())) return
                this@MobileNewPhoneViewModel.hideLoading()
                
                // The number and area code are passed separately, and the bundle is sent to
                // callback.onResult with the code 2003.
                val extra = Bundle().apply {
                    putInt("from_account_page", 2002)
                    putString("mobile_num", mobile)
                    putString("area_code", areaCode)
                    putString("verify_ticket", verifyTicket)
                    putString("net_type", netType)
                }
                
                val loginCallback = this@MobileNewPhoneViewModel.callback
                loginCallback?.onResult(2003, extra)
            }
        }
        
        val accountApi = accountApi
        accountApi?.a(fullMobileNum, 20, 0, verifyTicket, -1, 0, null, null, ChannelParams.getChannelParams(), requestCallback)
    }
}
