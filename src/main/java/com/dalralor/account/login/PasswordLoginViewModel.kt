/*
 * Runs the password login screen: it checks the account, sends the credentials through the account
 * API and handles the result in LoginCallback. A result passed to d either completes login through
 * AccountManager.onLoginSuccess or, if the password fails PasswordValidator's pattern, first
 * offers to set a new one on the account page. A result passed to a goes to handleLoginResponse,
 * which shows a toast or the give-up dialog. BackListener finishes login when the user returns
 * from the account page already logged in.
 */
package com.dalralor.account.login

import com.dalralor.foundation.utils.ToastUtils
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.k
import com.bytedance.sdk.account.g.b.a.h
import com.dalralor.account.R
import com.dalralor.account.login.LoginRouter
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.PasswordValidator
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.ui.dialogs.ELCommonDialog
import org.json.JSONObject

class PasswordLoginViewModel : BaseLoginViewModel() {
    companion object {
        /**
         * Every PatchProxy.proxy guard in this file uses this field, and each method returns at
         * once, skipping its body, when that call reports isSupported.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Registered only from the password dialog's "set now" button, just before the account page
     * opens.
     */
    inner class BackListener : LifecycleObserver {
        /**
         * The first ON_RESUME this observer receives is skipped, so only a later resume runs the
         * login check, such as coming back from the account page.
         */
        private var isFirstResume: Boolean = true

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 546).isSupported) return
            if (this.isFirstResume) {
                this.isFirstResume = false
                return
            }
            // The observer removes itself before the check, so it acts at most once whether or not
            // the user is logged in.
            ContextUtils.removeLifecycleObserver(this@PasswordLoginViewModel.getContext(), this)
            if (AccountManager.isLogin) {
                val callback: com.dalralor.account.login.LoginCallback? = this@PasswordLoginViewModel.callback
                if (callback != null) {
                    callback.setLoading(true)
                }
                AccountManager.onLoginSuccess()
            }
        }
    }

    fun openAccount(account: String?) {
        if (PatchProxy.proxy(arrayOf(account), this, quickRedirect, false, 557).isSupported) return
        openAccountPage(account)
    }

    fun loginWithPassword(account: String, password: String) {
        if (PatchProxy.proxy(arrayOf(account, password), this, quickRedirect, false, 558).isSupported) return
        // If the account is not a phone number, the method returns silently, with no loading
        // state, no request and no message.
        if (InputTextUtils.isPhoneNumber(account)) {
            AccountManager.setSecurityPhone(account)
            showLoading()
            // The callback keeps the password for the pattern check and the account for the
            // account page and the error handler.
            accountApi?.a(account, password, null, LoginCallback(this, password, account))
        }
    }

    /**
     * Resume clears the callback's loading state and pause sets it, so the state follows the
     * screen's visibility.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 554).isSupported) return
        super.onResume()
        val callback: com.dalralor.account.login.LoginCallback? = this.callback
        if (callback != null) {
            callback.setLoading(false)
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 560).isSupported) return
        super.onPause()
        val callback: com.dalralor.account.login.LoginCallback? = this.callback
        if (callback != null) {
            callback.setLoading(true)
        }
    }

    // Code 1075 opens the give-up dialog with the returned token; any other code shows the error message.
    private fun handleLoginResponse(account: String?, response: JSONObject?, errorMessage: String?, responseType: Int) {
        var errorMessage = errorMessage
        if (PatchProxy.proxy(arrayOf(account, response, errorMessage, Integer.valueOf(responseType)), this, quickRedirect, false, 555).isSupported) return
        // A null or empty message is replaced with defaultErrorMsg before the toast uses it.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = defaultErrorMsg
        }
        if (responseType != 1075) {
            ToastUtils.show(errorMessage)
            if (responseType != 1034 && response != null) {
                response.optJSONObject("data")
                return
            }
            return
        }
        // If the data object or the token is missing, the token is empty, and it is still passed
        // to the dialog.
        val token: String = response?.optJSONObject("data")?.optString("token") ?: ""
        showGiveUpDialog(token)
    }

    /**
     * Both overrides drop the result when the model's context is no longer alive, so no dialog or
     * toast reaches a dead screen.
     */
    class LoginCallback(
        private val model: PasswordLoginViewModel,
        private val password: String,
        private val account: String
    ) : h() {

        override fun d(response: d<k>) {
            if (PatchProxy.proxy(arrayOf(response), this, quickRedirect, false, 551).isSupported) return
            if (ContextUtils.isContextAlive(model.getContext())) {
                model.hideLoading()
                // A password that fails the pattern does not block login. The dialog's "next time"
                // button runs the same steps as this branch.
                if (PasswordValidator.matchesPasswordPattern(password)) {
                    val callback: com.dalralor.account.login.LoginCallback? = model.callback
                    if (callback != null) {
                        callback.setLoading(true)
                    }
                    AccountManager.onLoginSuccess()
                    val callback2: com.dalralor.account.login.LoginCallback? = model.callback
                    if (callback2 != null) {
                        callback2.onComplete()
                    }
                } else {
                    ELCommonDialog.show(model.getContext()) {
                        setTitleRes(R.string.account_x_change_password)
                        setContentRes(R.string.account_x_reset_password_for_long)
                        setPositiveButtonRes(R.string.account_x_set_now) {
                            it.dismiss()
                            // On the "set now" path, login is not finished here. BackListener
                            // completes it later, but only if AccountManager.isLogin is true when
                            // the user returns.
                            val backListener = model.BackListener()
                            ContextUtils.addLifecycleObserver(this.context, backListener)
                            model.openAccountPage(account)
                        }
                        setNegativeButtonRes(R.string.account_x_set_next_time) {
                            it.dismiss()
                            val callback: com.dalralor.account.login.LoginCallback? = model.callback
                            if (callback != null) {
                                callback.setLoading(true)
                            }
                            AccountManager.onLoginSuccess()
                            val callback2: com.dalralor.account.login.LoginCallback? = model.callback
                            if (callback2 != null) {
                                callback2.onComplete()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Hides loading and passes the error code, along with values read from the response, to
         * handleLoginResponse.
         */
        override fun a(response: d<k>, errorCode: Int) {
            if (PatchProxy.proxy(arrayOf(response, Integer.valueOf(errorCode)), this, quickRedirect, false, 550).isSupported) return
            if (ContextUtils.isContextAlive(model.getContext())) {
                model.hideLoading()
                model.handleLoginResponse(account, response.k?.n, response.g, errorCode)
            }
        }
    }

    /**
     * The account, possibly null, is passed to the launched page under the "account_text" key.
     * Both openAccount and the dialog's "set now" button come through here.
     */
    fun openAccountPage(account: String?) {
        if (PatchProxy.proxy(arrayOf(account), this, quickRedirect, false, 559).isSupported) return
        val bundle = Bundle()
        bundle.putString("account_text", account)
        LoginRouter.instance.fourthLoginLauncher.launch(getContext(), bundle)
    }
}
