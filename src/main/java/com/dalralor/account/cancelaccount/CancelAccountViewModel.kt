/*
 * Requests an SMS code for the account-cancel flow through accountApi.a, showing loading first.
 * Unless the caller passes its own g, a built-in handler deals with both outcomes. Its a override
 * shows a toast with response.g or defaultErrorMsg. Its d override passes code 10001 and a Bundle
 * to callback. Each handler first checks that the context is still alive.
 */
package com.dalralor.account.cancelaccount

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ToastUtils2

open class CancelAccountViewModel : BaseLoginViewModel() {

    /**
     * A non-null callback replaces the built-in handler entirely, so nothing in this method hides
     * the loading state in that case.
     */
    fun sendSmsCode(callback: g? = null) {
        showLoading()
        // When accountApi is null the call is skipped, and the loading shown above is never hidden
        // here.
        this.accountApi?.a(
            "",
            22,
            callback ?: object : g() {
                override fun a(response: d<j>, errorCode: Int) {
                    // Returning early on a dead context skips hideLoading and the toast, so
                    // nothing touches a screen that is gone.
                    if (!ContextUtils.isContextAlive(this@CancelAccountViewModel.getContext())) {
                        return
                    }

                    this@CancelAccountViewModel.hideLoading()

                    // TextUtils.isEmpty treats null and "" alike, so either falls back to
                    // defaultErrorMsg.
                    val errorMessage = if (TextUtils.isEmpty(response.g)) {
                        defaultErrorMsg
                    } else {
                        response.g
                    }

                    if (response.k.n != null) {
                        response.k.n.optJSONObject("data")
                    }

                    ToastUtils2.showToast(errorMessage)
                }

                override fun d(response: d<j>) {
                    if (!ContextUtils.isContextAlive(this@CancelAccountViewModel.getContext())) {
                        return
                    }
                    this@CancelAccountViewModel.hideLoading()
                    // 通知宿主验证码发送成功
                    val extraBundle = Bundle().apply {
                        putInt("from_account_page", 10000)
                        putString("net_type", netType)
                    }

                    // callback is nullable; without one, the result and its bundle are dropped.
                    this@CancelAccountViewModel.callback?.onResult(10001, extraBundle)
                }
            })
    }

}
