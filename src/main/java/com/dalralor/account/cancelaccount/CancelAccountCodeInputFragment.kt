/*
 * Collects the SMS verification code for account cancellation and passes it to
 * CancelAccountSmsCodeInputViewModel, closing the host activity when the view model's
 * cancelSuccessEvent fires. initViews wires the code input, resend link, back icon and cancel
 * button. A complete code triggers verification at once, and the button submits the same input
 * again when tapped. The resending flag is set by a resend tap and cleared by the next complete
 * code. While it is set, showLoadingIf leaves the button alone. Views are read through
 * findCachedView, whose cache onDestroyView clears. Every method and callback first asks
 * PatchProxy and returns early, with the proxy's result where one is expected, when the call is
 * reported as supported.
 */
package com.dalralor.account.cancelaccount

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.agreement.LoginConfig
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountManager
import com.dalralor.account.widget.CodeInputLayout
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class CancelAccountCodeInputFragment : BaseLoginFragment<CancelAccountSmsCodeInputViewModel>() {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * True from a resend tap until the next complete code is entered; while true, showLoadingIf
     * does not switch the cancel button to its loading state.
     */
    private var resending = false

    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_cancel_account_sms_code_input
    }

    override fun createViewModel(): CancelAccountSmsCodeInputViewModel {
        val proxy = PatchProxy.proxy(emptyArray(), this,
            patchRedirect,
            false,
            222
        )
        // A supported proxy call supplies the view model; otherwise a new
        // CancelAccountSmsCodeInputViewModel is created on each call.
        return if (proxy.isSupported) proxy.result as CancelAccountSmsCodeInputViewModel else CancelAccountSmsCodeInputViewModel()
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this,
                patchRedirect,
                false,
                223
            ).isSupported) {
            return
        }
        // Observed with the fragment as lifecycle owner; each event finishes the whole host
        // activity rather than just leaving this fragment.
        viewModel.cancelSuccessEvent.observe(
            this,
            Observer {
                if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 210).isSupported) {
                    return@Observer
                }
                activity?.finish()
            }
        )
    }

    /**
     * Ignores both arguments and always puts the cancel button back into its normal state,
     * whatever request ended.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (PatchProxy.proxy(arrayOf(isInvokeLoadingView, payload), this,
                patchRedirect,
                false,
                224
            ).isSupported) {
            return
        }
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (PatchProxy.proxy(arrayOf(isInvokeLoadingView, payload), this,
                patchRedirect,
                false,
                226
            ).isSupported) {
            return
        }
        // Between a resend tap and the next complete code the button keeps its normal look, so
        // only verification shows the button's loading text.
        if (!resending) {
            (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showLoading()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this,
                patchRedirect,
                false,
                220
            ).isSupported) {
            return
        }
        (findCachedView(R.id.account_root) as ConstraintLayout?)?.setOnClickListener(
            getActivityClickListener()
        )
        (findCachedView(R.id.content_root) as LinearLayout?)?.let {
            ViewUtils.setVisible(
                it,
                true
            )
        }
        (findCachedView(R.id.tv_main_tips) as TextView?)?.typeface = FontManager.boldTypeface
        (findCachedView(R.id.navBackIv) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(
                R.drawable.platform_icon_back_arrow_black
            ) {
                if (PatchProxy.proxy(
                        emptyArray(),
                        this,
                        patchRedirect,
                        false,
                        211
                    ).isSupported
                ) {
                    return@setLeftFirstIcon
                }
                // The back icon hands the cancel to the login host; if getLoginHost returns null
                // the tap does nothing.
                getLoginHost()?.onCancel()
            }
        )
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setBtnEnabled(
            false
        )
        (findCachedView(R.id.tv_protocol) as TextView?)?.text = getString(
            R.string.account_x_sms_code_sended,
            "+86" + AccountManager.phone
        )
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setCodeLength(
            LoginConfig.instance.typeInfo.type
        )
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.startCountDown()
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setOnCodeInputListener(
            object : CodeInputLayout.OnCodeInputListener {
                // Runs on every input change; the last step enables the button exactly when
                // complete is true, so a partial code cannot be submitted by tapping.
                override fun onCodeInput(code: String, complete: Boolean) {
                    if (PatchProxy.proxy(
                            arrayOf(code, java.lang.Boolean.valueOf(complete)),
                            this,
                            patchRedirect,
                            false,
                            212
                        ).isSupported
                    ) {
                        return
                    }
                    if (complete) {
                        // Clearing the flag here lets the verification request below show the
                        // button's loading state again, even right after a resend.
                        resending = false
                        KeyboardUtils.hideSoftInputFromActivity(
                            activity
                        )
                        // The code is read back from the layout rather than taken from the code
                        // parameter, and the non-null cast requires the layout to be in the
                        // current view.
                        viewModel.verifySmsCode(
                            (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode()
                        )
                    }
                    (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setBtnEnabled(
                        complete
                    )
                }
            }
        )
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setOnResendClickListener(
            object : CodeInputLayout.OnResendClickListener {
                override fun onResendClick() {
                    if (PatchProxy.proxy(
                            emptyArray(), this,
                            patchRedirect,
                            false,
                            215
                        ).isSupported
                    ) {
                        return
                    }
                    // Set before sendSmsCode, so a loading callback raised during the resend
                    // leaves the cancel button in its normal state.
                    resending = true
                    KeyboardUtils.hideSoftInputFromActivity(
                        activity
                    )
                    viewModel.sendSmsCode(
                        object : g() {
                            // Restarts the countdown only while the fragment's context is still
                            // alive, since the response can arrive after the screen has gone.
                            override fun d(response: d<j>) {
                                if (PatchProxy.proxy(
                                        arrayOf<Any?>(response), this,
                                        patchRedirect,
                                        false,
                                        214
                                    ).isSupported
                                ) {
                                    return
                                }
                                if (ContextUtils.isContextAlive(
                                        context
                                    )
                                ) {
                                    (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.resetCountDown()
                                }
                            }

                            override fun a(response: d<j>, errorCode: Int) {
                                if (PatchProxy.proxy(
                                        arrayOf<Any?>(response, errorCode), this,
                                        patchRedirect,
                                        false,
                                        213
                                    ).isSupported
                                ) {
                                    return
                                }
                                if (ContextUtils.isContextAlive(
                                        context
                                    )
                                ) {
                                    // hideLoading runs first, then the toast shows response.g, or
                                    // viewModel.defaultErrorMsg when response.g is null or empty
                                    // (TextUtils.isEmpty covers both).
                                    hideLoading()
                                    val message = if (TextUtils.isEmpty(response.g)) viewModel.defaultErrorMsg else response.g
                                    response.k.n?.optJSONObject("data")
                                    ToastUtils2.showToast(message)
                                }
                            }
                        })
                }
            })
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setNormalText(
            getString(R.string.account_x_cancel_account_btn_tv)
        )
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setLoadingText(
            getString(R.string.account_x_cancel_account_btn_loading_tv)
        )
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setOnClickListener(
            object : ThrottledClickListener() {
                // Throttled so quick repeated taps do not send duplicate verifications; since the
                // button is enabled only for a complete code, a tap re-submits it, e.g. after
                // showError has restored the button.
                override fun onThrottledClick(view: View?) {
                    if (PatchProxy.proxy(
                            arrayOf(view),
                            this,
                            patchRedirect,
                            false,
                            216
                        ).isSupported
                    ) {
                        return
                    }
                    KeyboardUtils.hideSoftInputFromActivity(
                        activity
                    )
                    viewModel.verifySmsCode(
                        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode()
                    )
                }
            })
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.requestSmsFocus()
        // Focus is requested first; the shared ShowKeyboardRunnable then toggles the soft keyboard
        // 300 ms later.
        ThreadUtils.getInstance().postDelayed(
            ShowKeyboardRunnable.instance,
            300L
        )
    }

    /**
     * Every error only restores the button to normal; the throwable, record and payload are not
     * shown to the user here.
     */
    override fun showError(isInvokeLoadingView: Boolean, throwable: Throwable?, requestAndResponseRecord: RequestAndResponseRecord<*>?, payload: Any?) {
        if (PatchProxy.proxy(
                arrayOf(
                    java.lang.Boolean.valueOf(isInvokeLoadingView),
                    throwable,
                    requestAndResponseRecord,
                    payload,
                ),
                this,
                patchRedirect,
                false,
                219
            ).isSupported
        ) {
            return
        }
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    /**
     * Maps a view id to the view found under the current fragment view; it must be emptied when
     * that view is destroyed, or stale views would be returned.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Finds a view that was identified by the id attribute, caching the lookup.
     * @param id the id of the view
     */
    override fun findCachedView(id: Int): View? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(id), this, patchRedirect, false, 221)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        // Example: the first call for btn_one_login runs findViewById and stores the result, and
        // later calls return the stored view without searching.
        var cachedView = viewCache[id]
        // A null entry, whether never stored or stored after a failed lookup, triggers a fresh
        // search, so ids not found earlier are tried again.
        if (cachedView == null) {
            // With no fragment view, before it is created or after it is destroyed, null is
            // returned and nothing is cached.
            val root = view ?: return null
            cachedView = root.findViewById<View>(id)
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(emptyArray(), this,
                patchRedirect, false,
                218
            ).isSupported) {
            return
        }
        viewCache.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray(), this,
                patchRedirect,
                false,
                225
            ).isSupported) {
            return
        }
        super.onDestroyView()
        // Cleared after super so that a later view hierarchy gets fresh lookups instead of views
        // from the destroyed one.
        clearViewCache()
    }
}
