/*
 * Screen where the user types the SMS code sent to a new mobile number and confirms rebinding the
 * account to it. initViews wires everything: it sizes and starts the code input countdown, enables
 * the confirm button only for a full code, offers a resend, and on confirm passes areaCode plus
 * mobileNum and the typed code to the view model. Both requests go through
 * MobileNewSmsCodeInputViewModel, which shows loading before calling accountApi. The anonymous
 * callbacks here hide loading and report the outcome by toast, but only while the context is still
 * alive. The loading and error overrides keep a touch-blocking view and the button spinner in step
 * with the base class state.
 */
package com.dalralor.account.bind

import com.dalralor.foundation.utils.ToastUtils
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.c
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.agreement.LoginConfig
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountManager
import com.dalralor.account.widget.CodeInputLayout
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class MobileNewSmsCodeInputFragment : BaseLoginFragment<MobileNewSmsCodeInputViewModel>() {
    /**
     * Singleton Runnable with no reference to the fragment, so posting it with a delay does not
     * hold the fragment or its views; it only toggles the soft keyboard.
     */
    private object DelayedDismissTask: Runnable {
        override fun run() {
            KeyboardUtils.toggleSoftInput2()
        }
    }

    /**
     * Runs when a request fails: hides the touch blocker and takes the button out of its spinner
     * before the base class handles the error, so the screen takes input again.
     */
    override fun showError(
        isInvokeLoadingView: Boolean,
        throwable: Throwable?,
        record: RequestAndResponseRecord<*>?,
        payload: Any?
    ) {
        view?.findViewById<View>(R.id.touchBlockView)?.setVisible(false)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.showError(isInvokeLoadingView, throwable, record, payload)
    }

    /**
     * Counterpart of hideLoadingIf: while a request runs, touchBlockView is shown to absorb taps
     * and the button switches to its loading state.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.setVisible(true)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
        super.showLoadingIf(isInvokeLoadingView, payload)
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.setVisible(false)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.hideLoadingIf(isInvokeLoadingView, payload)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_sms_code_input
    }

    override fun initListeners(view: View) {}

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        view?.findViewById<ConstraintLayout>(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        view?.findViewById<LinearLayout>(R.id.content_root)?.setVisible(true)
        view?.findViewById<TextView>(R.id.tv_main_tips)?.typeface = FontManager.mediumTypeface
        view?.findViewById<CommonToolbar>(R.id.navBackIv)?.applyBuilder(CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    getLoginHost()?.onCancel()
                })
        // The number is shown with a fixed +86 prefix, independent of viewModel.areaCode.
        view?.findViewById<TextView>(R.id.tv_protocol)?.text = getString(
            R.string.account_x_sms_code_sended, "+86${viewModel.mobileNum}")
        // 验证码长度取自 UI 配置
        view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.setCodeLength(LoginConfig.instance.typeInfo.type)
        // The countdown starts as soon as the view is built, and resetCountDown is called again
        // after a successful resend or rebind.
        view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.startCountDown()
        view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.setOnCodeInputListener(object : CodeInputLayout.OnCodeInputListener {
            override fun onCodeInput(code: String, isFull: Boolean) {
                // The keyboard is hidden only once the last digit is entered, and the confirm
                // button is enabled only for a full-length code. For example, with a configured
                // length of 6 the button stays disabled at 5 digits and turns on at the 6th.
                if (isFull) {
                    KeyboardUtils.hideSoftInputFromActivity(activity)
                }
                view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(isFull)
            }
        })
        // 验证码重新发送
        view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.setOnResendClickListener(object : CodeInputLayout.OnResendClickListener {
            override fun onResendClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // Each resend builds a fresh callback, and both overrides first check that the
                // context is still alive, so a reply arriving after the fragment is gone changes
                // nothing.
                val sendSmsCodeCallback: g = object : g() {
                    override fun d(apiResponse: d<j>?) {
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.resetCountDown()
                            ToastUtils2.showToast(R.string.account_x_sms_code_sended_success)
                        }
                    }
                    override fun a(apiResponse: d<j>?, errorCode: Int) {
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
                            // TextUtils.isEmpty is true for null as well, so a missing response or
                            // an empty g both fall back to viewModel.defaultErrorMsg.
                            val toastMsg = if (TextUtils.isEmpty(apiResponse?.g)) viewModel.defaultErrorMsg
                            else apiResponse?.g
                            ToastUtils.show(toastMsg)
                        }
                    }
                }
                // Area code and number go in separately and the view model joins them. If it
                // rejects the number, it returns before showLoading and never calls the callback,
                // so there is no loading state to undo.
                viewModel.sendSmsCode(viewModel.areaCode, viewModel.mobileNum, sendSmsCodeCallback)
            }
        })
        // 校验验证码并换绑新手机号
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // In the d override, the account is refreshed through AccountManager before the
                // button and countdown are reset and the success toast is shown.
                val changeMobileNumCallback: c = object : c() {
                    override fun d(apiResponse: d<com.bytedance.sdk.account.g.a.c>?) {
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            AccountManager.refreshAccount()
                            view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
                            view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.resetCountDown()
                            ToastUtils2.showToast(R.string.account_x_bind_verify_code_new_phone_success)
                        }
                    }
                    override fun a(apiResponse: d<com.bytedance.sdk.account.g.a.c>?, errorCode: Int) {
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
                            val toastMsg = if (TextUtils.isEmpty(apiResponse?.g)) viewModel.defaultErrorMsg
                            else apiResponse?.g
                            ToastUtils.show(toastMsg)
                        }
                    }
                }
                // Joins the area code and number the same way sendSmsCode does, so both requests
                // use the same string.
                viewModel.verifyAndChangeMobile(viewModel.areaCode + viewModel.mobileNum,
                    view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)!!.getInputCode(), changeMobileNumCallback)
            }
        })
        view?.findViewById<TextView>(R.id.tv_main_tips)?.text = getString(R.string.account_x_sms_code_login_input_tips)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setNormalText(getString(R.string.account_x_bind_verify_code_new_phone_tips))
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setLoadingText(getString(R.string.account_x_bind_verify_code_new_phone_loading))
        view?.findViewById<CodeInputLayout>(R.id.sms_code_input_layout)?.requestSmsFocus()
        // The keyboard toggle is posted 300 ms after requestSmsFocus, so it happens after the
        // focus request rather than in the same pass.
        ThreadUtils.getInstance().postDelayed(DelayedDismissTask, 300L)
    }

    override fun createViewModel(): MobileNewSmsCodeInputViewModel = MobileNewSmsCodeInputViewModel()
}
