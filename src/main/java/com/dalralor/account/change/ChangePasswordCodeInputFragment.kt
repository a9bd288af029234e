/*
 * Screen where the user types an SMS code during a password change. It shows the masked account
 * phone when AccountManager.isLogin, or else the view model's mobileNum, and starts the countdown
 * on the code input. A code is submitted through queryAccountState when logged in or through
 * submitSmsCode otherwise. This happens both when input completes and when the button is tapped.
 * Resending goes through sendSmsCodeLogin with local handlers. Views come from findCachedView,
 * whose cache is cleared in onDestroyView so a rebuilt view tree is not served old views.
 */
package com.dalralor.account.change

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
import com.dalralor.account.util.AccountManager
import com.dalralor.account.widget.CodeInputLayout
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class ChangePasswordCodeInputFragment : BaseLoginFragment<ChangePasswordSmsCodeInputViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_change_password_sms_code_input
    }

    override fun createViewModel(): ChangePasswordSmsCodeInputViewModel {
        return ChangePasswordSmsCodeInputViewModel()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        findCachedView(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        findCachedView(R.id.content_root)?.setVisible(true)
        (findCachedView(R.id.tv_main_tips) as TextView?)?.setTypeface(FontManager.mediumTypeface)

        (findCachedView(R.id.navBackIv) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    // getLoginHost may return null, in which case the back arrow does nothing.
                    getLoginHost()?.onCancel()
                })

        // 更新当前已发送手机号
        var mobileNum: String? = null
        if (AccountManager.isLogin) {
            // The logged-in branch shows AccountManager.phone passed through maskPhone with false;
            // the other branch shows mobileNum as the view model holds it.
            mobileNum = InputTextUtils.maskPhone(AccountManager.phone, false)
        } else {
            mobileNum = viewModel.mobileNum
        }
        (findCachedView(R.id.tv_protocol) as TextView?)?.text = getString(R.string.account_x_sms_code_sended, "+86${mobileNum}")

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setCodeLength(LoginConfig.instance.typeInfo.type)
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.startCountDown()
        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setOnCodeInputListener(object : CodeInputLayout.OnCodeInputListener {
            // Called on each edit: only a completed code hides the keyboard and submits, so a full
            // code is sent without any tap.
            override fun onCodeInput(code: String, completed: Boolean) {
                if (completed) {
                    KeyboardUtils.hideSoftInputFromActivity(activity)

                    // 已绑定手机号与未绑定时提交方式不同
                    if (AccountManager.isLogin) {
                        // The code is read back from the layout with a non-null cast rather than
                        // taken from the code parameter.
                        viewModel.queryAccountState(false, (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                    } else {
                        viewModel.submitSmsCode((findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                    }
                }
                // This runs for every input, so deleting a digit after completion disables the
                // button again.
                findCachedView(R.id.btn_one_login)?.isEnabled = completed
            }
        })

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.setOnResendClickListener(object : CodeInputLayout.OnResendClickListener {
            override fun onResendClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // Resend always uses areaCode and mobileNum from the view model, even when the
                // masked account phone was the one displayed.
                viewModel.sendSmsCodeLogin(viewModel.areaCode, viewModel.mobileNum, object : g() {
                    override fun d(response: d<j>) {
                        if (!ContextUtils.isContextAlive(context)) {
                            return
                        }
                        // hideLoading here is the fragment's; resetCountDown is reached only from
                        // this d override, not from a.
                        hideLoading()

                        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.resetCountDown()
                    }

                    override fun a(response: d<j>, errorCode: Int) {
                        if (!ContextUtils.isContextAlive(context)) {
                            return
                        }
                        hideLoading()

                        // Same fallback as the view model's handler: an empty response.g yields
                        // viewModel.defaultErrorMsg.
                        val errorMessage = if (TextUtils.isEmpty(response.g)) {
                            viewModel.defaultErrorMsg
                        } else {
                            response.g
                        }

                        if (response.k.n != null) {
                            response.k.n.optJSONObject("data")
                        }

                        ToastUtils2.showToast(errorMessage)
                    }
                })
            }
        })

        findCachedView(R.id.btn_one_login)?.setOnClickListener(object : ThrottledClickListener() {
            // The input listener enables this button only after a completed code, so a tap
            // normally submits a full code.
            override fun onThrottledClick(v: View?) {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // Submits the same way as automatic completion, depending on whether a number is
                // bound.
                if (AccountManager.isLogin) {
                    viewModel.queryAccountState(false, (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                } else {
                    viewModel.submitSmsCode((findCachedView(R.id.sms_code_input_layout) as CodeInputLayout).getInputCode())
                }
            }
        })

        (findCachedView(R.id.sms_code_input_layout) as CodeInputLayout?)?.requestSmsFocus()

        // Posted 300 ms later so that KeyboardHideTask runs after this setup, including
        // requestSmsFocus, has finished.
        ThreadUtils.getInstance()
            .postDelayed(KeyboardHideTask, 300)
    }

    override fun initListeners(view: View) {
    }

    // 缓存视图
    private var viewCache: HashMap<Int, View>? = null

    override fun findCachedView(id: Int): View? {
        // The map is created lazily on the first lookup.
        val cacheMap = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // Only found views are cached; a missing id is searched again on each call, and with no
        // root view null is returned without caching.
        return cacheMap[id] ?: view?.findViewById<View>(id)?.also { cacheMap[id] = it }
    }

    // 清除视图缓存
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references to the destroyed views, so the next view tree is
        // searched afresh.
        clearViewCache()
    }
}
