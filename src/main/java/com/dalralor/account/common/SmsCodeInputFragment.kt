/*
 * Runs the SMS code entry screen for either phone login or account binding, choosing between them
 * with the view model's isLoginMode. initViews wires the toolbar, the code input, the resend link
 * and the confirm button to view model calls. A completed code or a button tap submits the code,
 * and resend requests a new one through a callback. loadingFlag is set before each request and
 * decides whether showLoadingIf puts the spinner on the button or leaves it to the base class.
 * Views come from findCachedView, a lazily built id-to-view map that is cleared in onDestroyView.
 */
package com.dalralor.account.common

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.agreement.LoginConfig
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.widget.CodeInputLayout
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class SmsCodeInputFragment : BaseLoginFragment<SmsCodeInputViewModel>() {

    /**
     * A single shared instance, posted with a 300 ms delay at the end of initViews, so the
     * keyboard toggle runs after the code field has requested focus.
     */
    private object ShowKeyboardRunnable : Runnable {
        override fun run() {
            KeyboardUtils.toggleSoftInput2()
        }
    }

    // true: loading is shown on the login button; false: the base class shows it
    private var loadingFlag = true

    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_sms_code_input
    }

    override fun createViewModel(): SmsCodeInputViewModel {
        return SmsCodeInputViewModel()
    }

    /**
     * Always undoes both effects of the button-loading path, the touch blocker and the spinning
     * button, whatever loadingFlag holds, and then lets the base class hide its own loading.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.let {
            ViewUtils.setVisible(it, false)
        }
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
        super.hideLoadingIf(isInvokeLoadingView, payload)
    }

    /**
     * When true, the touch-blocking view covers the screen and the button spins, and the base
     * class loading view is not shown. When false, only the base class shows loading.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (loadingFlag) {
            findCachedView(R.id.touchBlockView)?.let {
                ViewUtils.setVisible(it, true)
            }
            (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showLoading()
        } else {
            super.showLoadingIf(isInvokeLoadingView, payload)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.account_root) as ConstraintLayout?)
            ?.setOnClickListener(getActivityClickListener())

        (findCachedView(R.id.content_root) as LinearLayout?)?.let {
            ViewUtils.setVisible(it, true)
        }

        (findCachedView(R.id.tv_main_tips) as TextView?)?.typeface =
            FontManager.mediumTypeface

        viewModel.pageName = "phone_login_verification_page"
        (findCachedView(R.id.navBackIv) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black, {
                    // Tracks the close click and then asks the login host to cancel; if
                    // getLoginHost returns null, only the tracking happens.
                    viewModel.trackClickButton("close", isAgreed)
                    getLoginHost()?.onCancel()
                })
        )

        (findCachedView(R.id.tv_protocol) as TextView?)
            ?.text = getString(R.string.account_x_sms_code_sended,
            "+86${viewModel.mobileNum}")

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)
            ?.setCodeLength(LoginConfig.instance.typeInfo.type)
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.startCountDown()

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)
            ?.setOnCodeInputListener(object : CodeInputLayout.OnCodeInputListener {
                // Fires on each input change. The button is enabled only while the code is
                // complete, and a complete code is submitted at once without a tap. Login sends
                // areaCode and mobileNum joined into one string, while bind passes them
                // separately.
                override fun onCodeInput(code: String, isComplete: Boolean) {
                    if (isComplete) {
                        // Makes any loading shown for this submit appear on the button rather than
                        // in the base class view.
                        loadingFlag = true
                        KeyboardUtils.hideSoftInputFromActivity(activity)
                        if (viewModel.isLoginMode()) {
                            viewModel.loginWithSmsCode(
                                viewModel.areaCode + viewModel.mobileNum, code)
                        } else {
                            viewModel.bindAccount(viewModel.areaCode,
                                viewModel.mobileNum, code)
                        }
                    }
                    (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setBtnEnabled(isComplete)
                }
            })

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setOnResendClickListener(object : CodeInputLayout.OnResendClickListener {
            override fun onResendClick() {
                viewModel.trackClickButton("return_verification_code", isAgreed)
                // Any loading shown while the resend runs is handed to the base class by
                // showLoadingIf, so the button keeps its normal state.
                loadingFlag = false
                KeyboardUtils.hideSoftInputFromActivity(activity)
                val callback = object : g() {
                    override fun d(response: d<j>?) {
                        // The callback can arrive after the fragment has lost its context. In that
                        // case the UI work is skipped.
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.resetCountDown()
                            ToastUtils.show(R.string.account_x_sms_code_sended_success)
                        }
                    }

                    override fun a(response: d<j>?, errorCode: Int) {
                        if (ContextUtils.isContextAlive(context)) {
                            hideLoading()
                            // Shows the response's g text, or defaultErrorMsg when that text is
                            // null or empty, because TextUtils.isEmpty treats null as empty.
                            ToastUtils.show(if (TextUtils.isEmpty(response?.g)) viewModel.defaultErrorMsg else response?.g)
                        }
                    }
                }
                if (viewModel.isLoginMode()) {
                    viewModel.sendSmsCodeLogin(viewModel.areaCode, viewModel.mobileNum, callback)
                } else {
                    viewModel.sendSmsCodeBind(viewModel.areaCode, viewModel.mobileNum, callback)
                }
            }

        })

        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            // Reads the code from the input layout at tap time, so a partly edited code is sent as
            // it stands.
            override fun onBtnClick() {
                loadingFlag = true
                KeyboardUtils.hideSoftInputFromActivity(activity)
                viewModel.trackClickButton("typing_verification_code", isAgreed)
                if (viewModel.isLoginMode()) {
                    viewModel.loginWithSmsCode(
                        viewModel.areaCode + viewModel.mobileNum, (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                } else {
                    viewModel.bindAccount(viewModel.areaCode, viewModel.mobileNum, (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                }
            }
        })

        // Only the tips text and the button label differ between modes here; the submit and resend
        // paths make the same check again when they run.
        if (viewModel.isLoginMode()) {
            (findCachedView(R.id.tv_main_tips) as TextView?)?.text = getString(R.string.account_x_sms_code_login_input_tips)
            (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setNormalText(getString(R.string.account_x_sms_code_login_btn))
        } else {
            (findCachedView(R.id.tv_main_tips) as TextView?)?.text = getString(R.string.account_x_sms_code_bind_input_tips)
            (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setNormalText(getString(R.string.account_x_sms_code_bind_btn))
        }

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.requestSmsFocus()

        // The delay lets requestSmsFocus take effect before the keyboard is toggled.
        ThreadUtils.getInstance().postDelayed(ShowKeyboardRunnable, 300)

        viewModel.trackEnterPage("phone_login_verification_page")
    }

    override fun initListeners(view: View) {
    }

    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.let {
            ViewUtils.setVisible(it, false)
        }
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
        super.showError(isInvokeLoadingView, error, record, payload)
    }

    /**
     * Stays null until the first lookup creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null without caching when the fragment has no view. A null result from findViewById
     * is stored, but get then returns null again, so that id is looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        var cached: View? = viewCache?.get(id)
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache?.put(id, cached)
        }
        return cached
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing the map after the view is destroyed stops it from handing out views of the old
     * hierarchy when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
