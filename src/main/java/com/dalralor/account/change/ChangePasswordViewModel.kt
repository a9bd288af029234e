/*
 * Drives a password change in two steps: send an SMS code to a phone number, then reset the
 * password with a verification ticket, reporting results through callback, loading state and
 * toasts. parseExtJson must run first, because it sets accountService, and both getLoginType and
 * resetPassword branch on whether that service exists and its a() returns true.
 * sendSmsCodeChangePassword hands the entered number back to the callback on success, and
 * resetPassword picks one of two accountApi calls depending on the same check.
 */
package com.dalralor.account.change

import com.dalralor.foundation.utils.ToastUtils
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.api.e
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountLogHelper
import com.dalralor.account.util.AccountManager
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import org.json.JSONObject

open class ChangePasswordViewModel : BaseLoginViewModel() {

    /**
     * Stays null until parseExtJson runs, and while it is null getLoginType returns 4 and
     * resetPassword takes the else branch.
     */
    private var accountService: e? = null

    // 获取发送短信用的type值
    fun getLoginType(): Int {
        // Copied into a local because a mutable property cannot be smart cast after the null
        // check.
        val accountSdkService = accountService
        return if (accountSdkService != null && accountSdkService.a()) {
            13
        } else {
            4
        }
    }

    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        // Assigned after the base class has parsed the bundle, so later calls see the service.
        accountService = com.bytedance.sdk.account.d.e.a()
    }

    fun sendSmsCodeChangePassword(areaCode: String, mobile: String, captcha: g? = null) {
        // Concatenated with no separator, e.g. "+1" and "5550100" give "+15550100".
        val mobileNum = areaCode + mobile
        // Only logged-out users get the format check, and an empty number skips it because isEmpty
        // short-circuits.
        if (!AccountManager.isLogin) {
            if (!TextUtils.isEmpty(mobileNum) && !InputTextUtils.isPhoneNumber(mobileNum)) {
                if (ContextUtils.isContextAlive(getContext())) {
                    ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
                }
                // Returns whether or not the toast was shown, so no code is requested for a
                // malformed number.
                return
            }
        }
        showLoading()
        // A caller-supplied captcha callback replaces this default entirely, including hideLoading
        // and the 1002 result.
        val sendCaptcha = captcha ?: object : g() {
            override fun d(response: d<com.bytedance.sdk.account.g.a.j>) {
                if (ContextUtils.isContextAlive(getContext())) {
                    hideLoading()
                    val extra = Bundle()
                    // The number parts and net type go back to the callback so the next step can
                    // reuse them.
                    extra.putInt("from_account_page", 101)
                    extra.putString("mobile_num", mobile)
                    extra.putString("area_code", areaCode)
                    extra.putString("net_type", netType)
                    callback?.onResult(1002, extra)
                }
            }

            override fun a(response: d<com.bytedance.sdk.account.g.a.j>, errorCode: Int) {
                if (ContextUtils.isContextAlive(getContext())) {
                    hideLoading()
                    // Falls back to defaultErrorMsg when the server message is empty.
                    val toastMsg = if (TextUtils.isEmpty(response.g)) defaultErrorMsg else response.g
                    var errorJson: JSONObject? = null
                    if (response.k.n != null) {
                        errorJson = response.k.n!!.optJSONObject("data")
                    }
                    ToastUtils2.showToast(toastMsg)
                }
            }
        }
        // getLoginType is evaluated here, at send time, not when the view model is created.
        accountApi?.a(mobileNum, getLoginType(), sendCaptcha)
    }

    /**
     * 重置密码
     *
     * @param verifyTicket    阶段性ticket
     * @param password        密码
     */
    open fun resetPassword(areaCode: String?, mobile: String?, verifyTicket: String, password: String?) {
        val sdkService = accountService
        if (sdkService != null && sdkService.a()) {
            showLoading()
            val extra = HashMap<String, String>()
            // The ticket travels in the extra map, and the other string arguments are empty.
            extra["ticket"] = verifyTicket
            accountApi?.a("", password, "", extra, object : com.bytedance.sdk.account.g.b.a.d() {
                override fun d(response: d<com.bytedance.sdk.account.g.a.d>?) {
                    if (ContextUtils.isContextAlive(getContext())) {
                        hideLoading()
                        callback?.onComplete()
                    }
                    // The success toast is outside the context check, so it shows even after the
                    // page is gone.
                    ToastUtils2.showToast(R.string.account_x_password_reset_success)

                    //log
                    val extra = JSONObject()
                    extra.put("item", "password")
                    extra.put("text", "")
                    AccountLogHelper.logEvent("submit_change", "my_info", null, extra)
                }

                override fun a(response: d<com.bytedance.sdk.account.g.a.d>?, errorCode: Int) {
                    // Unlike the success path, failure hides loading without checking the context.
                    hideLoading()
                    val toastMsg = if (TextUtils.isEmpty(response?.g)) defaultErrorMsg!! else response?.g
                    ToastUtils.show(toastMsg)
                }
            })
        } else {
            showLoading()
            accountApi?.a(password, verifyTicket, object : com.bytedance.sdk.account.api.b.d() {
                override fun d(b1: com.bytedance.sdk.account.api.d.e?) {
                    val response = b1 as com.bytedance.sdk.account.api.d.e
                    // Only this branch refreshes the account before notifying the callback.
                    AccountManager.refreshAccount()
                    if (ContextUtils.isContextAlive(getContext())) {
                        hideLoading()
                        callback?.onComplete()
                    }
                    ToastUtils2.showToast(R.string.account_x_password_reset_success)
                }

                override fun a(response: com.bytedance.sdk.account.api.d.e, errorCode: Int) {
                    hideLoading()
                    val toastMsg = if (TextUtils.isEmpty(response.g)) defaultErrorMsg!! else response.g
                    // 1075: the server asks the user to confirm before giving up
                    if (response.e == 1075) {
                        // Passes response.p to the dialog instead of showing the toast.
                        showGiveUpDialog(response.p)
                    } else {
                        ToastUtils2.showToast(toastMsg)
                    }
                }
            })
        }
    }
}
