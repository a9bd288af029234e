/*
 * Shows the SMS code entry screen: it displays the target number, runs a resend countdown, enables
 * the verify button only once the code is full, and hands resending and verification to
 * MobileOldSmsCodeInputViewModel. Every view lookup goes through findCachedView, a per-id cache
 * that onDestroyView empties. showLoadingIf, hideLoadingIf and showError keep touchBlockView and
 * the button's loading look in step with each request. After setup, a shared runnable toggles the
 * soft keyboard after a short delay.
 */
package com.dalralor.account.bind

import com.dalralor.foundation.utils.ToastUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.agreement.LoginConfig
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.widget.CodeInputLayout
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.isContextAlive
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar
import java.util.HashMap

class MobileOldSmsCodeInputFragment : BaseLoginFragment<MobileOldSmsCodeInputViewModel>() {
    /**
     * Stateless singleton, so each postDelayed call from initViews posts the same instance; run
     * only calls KeyboardUtils.toggleSoftInput2.
     */
    private class DelayedTaskRunnable private constructor() : Runnable {
        companion object {
            val instance = DelayedTaskRunnable()
        }

        override fun run() {
            KeyboardUtils.toggleSoftInput2()
        }
    }

    /**
     * Created lazily in findCachedView and keyed by view id. A stored null counts as a miss, so an
     * id that was not found is searched again on the next call.
     */
    private var viewCache:HashMap<Int, View?>? = null
    override fun getLayoutId() =
        R.layout.account_x_fragment_sms_code_input

    override fun createViewModel() = MobileOldSmsCodeInputViewModel()

    /**
     * Shows touchBlockView and switches the button to its loading look before the base handling.
     * hideLoadingIf and showError undo both, so the screen is usable again however a request ends.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.setVisible(true)
        findCachedView(R.id.btn_one_login)?.let { view -> 
            (view as? LoginLoadingButtonLayout)?.showLoading()
        }
        super.showLoadingIf(isInvokeLoadingView, payload)
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.setVisible(false)
        findCachedView(R.id.btn_one_login)?.let { view -> 
            (view as? LoginLoadingButtonLayout)?.showNormal()
        }
        super.hideLoadingIf(isInvokeLoadingView, payload)
    }

    override fun showError(isInvokeLoadingView: Boolean, e: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.setVisible(false)
        findCachedView(R.id.btn_one_login)?.let { view -> 
            (view as? LoginLoadingButtonLayout)?.showNormal()
        }
        super.showError(isInvokeLoadingView, e, record, payload)
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        findCachedView(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        findCachedView(R.id.content_root)?.setVisible(true)
        findCachedView(R.id.tv_main_tips)?.let { view -> 
            (view as TextView).typeface = FontManager.mediumTypeface
        }
        findCachedView(R.id.navBackIv)?.let{ view ->
            (view as CommonToolbar).applyBuilder(
                    CommonToolbar.Builder()
                    .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black, {
                        // The back arrow cancels the flow through the login host; nothing happens
                        // if getLoginHost returns null.
                        getLoginHost()?.onCancel()
                    })
            )
        }
        // The +86 prefix is fixed here and does not come from viewModel.areaCode.
        findCachedView(R.id.tv_protocol)?.let { view -> 
            (view as TextView).text = getString(R.string.account_x_sms_code_sended, 
                    "+86${viewModel.mobileNum}")
        }
        // The code length comes from LoginConfig's typeInfo.type and is set before the countdown
        // starts.
        findCachedView(R.id.sms_code_input_layout)?.let { view -> 
            (view as? CodeInputLayout)?.setCodeLength(LoginConfig.instance.typeInfo.type)
        }
        findCachedView(R.id.sms_code_input_layout)?.let { view -> 
            (view as? CodeInputLayout)?.startCountDown()
        }
        
        findCachedView(R.id.sms_code_input_layout)?.let{ view ->
            (view as? CodeInputLayout)?.setOnCodeInputListener(object : CodeInputLayout.OnCodeInputListener {
                        // Runs as the input changes. The button is enabled only while isFull is
                        // true, so a partial code cannot be submitted, and the keyboard is hidden
                        // once the code fills.
                        override fun onCodeInput(content: String, isFull: Boolean) {
                            if (isFull) {
                                KeyboardUtils.hideSoftInputFromActivity(activity)
                            }

                            findCachedView(R.id.btn_one_login)?.let { view -> 
                                (view as? LoginLoadingButtonLayout)?.setBtnEnabled(isFull)
                            }
                        }
                    })
        }
        findCachedView(R.id.sms_code_input_layout)?.let{ view ->
            (view as? CodeInputLayout)?.setOnResendClickListener(object : CodeInputLayout.OnResendClickListener {
                override fun onResendClick() {
                    KeyboardUtils.hideSoftInputFromActivity(activity)
                    // Both overrides check that the context is alive before touching views, since
                    // the reply can arrive after the fragment has left the screen. Each one
                    // restores the button and hides loading.
                    val sendSmsCodeCallback = object : g() {
                        override fun d(response: d<j>?) {
                            if (context?.isContextAlive() == true) {
                                findCachedView(R.id.btn_one_login)?.let { view -> 
                                    (view as? LoginLoadingButtonLayout)?.showNormal()
                                }
                                hideLoading()
                                // The countdown restarts only in this override; the other one
                                // leaves the running timer as it is.
                                findCachedView(R.id.sms_code_input_layout)?.let { view -> 
                                    (view as? CodeInputLayout)?.resetCountDown()
                                }
                                ToastUtils2.showToast(R.string.account_x_sms_code_sended_success)
                            }
                        }

                        override fun a(response: d<j>?, errorCode: Int) {
                            if (context?.isContextAlive() == true) {
                                findCachedView(R.id.btn_one_login)?.let { view -> 
                                    (view as? LoginLoadingButtonLayout)?.showNormal()
                                }
                                hideLoading()
                                // Falls back to viewModel.defaultErrorMsg when response is null or
                                // its g is empty.
                                val errorMsg = if (TextUtils.isEmpty(response?.g)) {
                                        viewModel.defaultErrorMsg
                                    } else {
                                        response?.g
                                    }
                                ToastUtils.show(errorMsg)
                            }
                        }
                    }
                    // Resends to the number the view model holds. The view model may instead show
                    // a toast and skip the request if the number fails its format check.
                    with(viewModel) {
                        sendSmsCode(areaCode, mobileNum, sendSmsCodeCallback)
                    }
                }
            })
        }
        findCachedView(R.id.btn_one_login)?.let{ view ->
            (view as? LoginLoadingButtonLayout)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener{
                override fun onBtnClick() {
                    KeyboardUtils.hideSoftInputFromActivity(activity)
                    // Reads the whole input from the code layout. Verification and its loading
                    // state are then handled in the view model.
                    viewModel.verifyCode((findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                }
            })
        }
        findCachedView(R.id.tv_main_tips)?.let { view -> 
            (view as TextView).text = getString(R.string.account_x_sms_code_login_input_tips)
        }
        // The button gets separate labels for its normal and loading states, switched by the
        // showNormal and showLoading calls above.
        findCachedView(R.id.btn_one_login)?.let { view -> 
            val strSmsLoginButtonNormal = getString(R.string.account_x_bind_verify_code_tips)
            (view as? LoginLoadingButtonLayout)?.setNormalText(strSmsLoginButtonNormal)
        }
        findCachedView(R.id.btn_one_login)?.let { view -> 
            val strSmsLoginButtonLoading = getString(R.string.account_x_bind_verify_code_loading)
            (view as? LoginLoadingButtonLayout)?.setLoadingText(strSmsLoginButtonLoading)
        }
        // Focus is requested first. The keyboard toggle is then posted with a delay of 300, so it
        // runs after this setup has returned.
        findCachedView(R.id.sms_code_input_layout)?.let { view -> 
            (view as? CodeInputLayout)?.requestSmsFocus()
        }
        ThreadUtils.getInstance().postDelayed(DelayedTaskRunnable.instance, 300)
    }

    override fun initListeners(root: View) {

    }

    /**
     * Returns null, without caching, before the fragment view exists or after it is destroyed.
     * Otherwise each id is looked up once and the stored view is reused.
     */
    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            val viewRoot = this.view ?: return null
            view = viewRoot.findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * The cache is cleared after the base teardown so that views from the destroyed hierarchy are
     * not returned when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
