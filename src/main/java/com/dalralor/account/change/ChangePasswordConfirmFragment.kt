/*
 * Lets the user type a new password twice and submits it as a password reset through the view
 * model. Both password fields share one TextWatcher, which turns the submit button on or off from
 * a length check of both fields. A click on the button runs the agreement, equality and pattern
 * checks in order, then calls resetPassword. The loading hooks from the base class show a
 * touch-block view and the button spinner; hideLoadingIf and showError put both back. Most methods
 * first call PatchProxy.proxy and, when it reports isSupported, return early or return its result
 * instead of running their own body.
 */
package com.dalralor.account.change

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountResources
import com.dalralor.account.util.PasswordValidator
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class ChangePasswordConfirmFragment : BaseLoginFragment<ChangePasswordConfirmViewModel>() {
    companion object {
        /**
         * Given to every PatchProxy.proxy call in this class, in its anonymous listeners and in
         * KeyboardHideTask.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Attached to both password fields, so an edit in either one refreshes the button. Only
     * afterTextChanged does any work; the other two callbacks return after their proxy check.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 293).isSupported) return;
            updateButtonEnabled()
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, count, after), this, changeQuickRedirect, false, 291).isSupported) return;
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, before, count), this, changeQuickRedirect, false, 292).isSupported) return;
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_change_password_confirm
    }

    /**
     * Builds a new view model on each call unless the proxy supplies one.
     */
    override fun createViewModel(): ChangePasswordConfirmViewModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 311)
        if (result.isSupported) return result.result as ChangePasswordConfirmViewModel
        return ChangePasswordConfirmViewModel()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 309).isSupported) return;
        super.initViews(view, savedInstanceState);
        this.view?.findViewById<ConstraintLayout>(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        this.view?.findViewById<LinearLayout>(R.id.content_root)?.let { ViewUtils.setVisible(it, true) }
        bindAgreementCheckBox(this.view?.findViewById<CheckBox>(R.id.agreement_cb))
        this.view?.findViewById<TextView>(R.id.tv_main_tips)?.setTypeface(
            FontManager.mediumTypeface
        )
        // Back arrow: cancels through the login host, and does nothing when getLoginHost() returns
        // null.
        this.view?.findViewById<CommonToolbar>(R.id.navBackIv)?.applyBuilder(CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) { if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 294).isSupported) return@setLeftFirstIcon; getLoginHost()?.onCancel() })
        this.view?.findViewById<EditText>(R.id.et_password)?.setTypeface(
            AccountResources.getDefaultTypeface()
        )
        this.view?.findViewById<EditText>(R.id.et_password)?.setHint(AccountResources
                .getHintText(R.string.account_x_hint_password_input))
        this.view?.findViewById<EditText>(R.id.et_password_confirm)
                ?.setTypeface(AccountResources.getDefaultTypeface())
        this.view?.findViewById<EditText>(R.id.et_password_confirm)
                ?.setHint(
                    AccountResources
                        .getHintText(R.string.account_x_hint_password_input_confirm)
                )
        // Listeners are added after the hints and typefaces are set. Using the same watcher
        // instance for both fields means each edit checks the lengths of both fields.
        this.view?.findViewById<EditText>(R.id.et_password)?.addTextChangedListener(passwordWatcher)
        this.view?.findViewById<EditText>(R.id.et_password_confirm)
                ?.addTextChangedListener(passwordWatcher)

        // 初始化按钮文字
        this.view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setNormalText(getString(R.string.account_x_change_password_btn))

        // 点击监听
        this.view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            // The checks run in a fixed order, and each failure shows a toast and returns, so only
            // the first failing check is reported. Example: if the user has agreed and typed "ab
            // 12" and "ab12", the spaces are stripped, the values match, and only the pattern
            // check decides.
            override fun onBtnClick() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 295).isSupported) return;
                // Hides the keyboard before any toast, whatever the outcome of the checks.
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // 检测协议同意状态
                if (!isAgreed) {
                    ToastUtils2.showToast(R.string.account_x_login_agree_tips)
                    return
                }
                // 检测两次输入的密码是否相同
                if (!TextUtils.equals(password, confirmPassword)) {
                    // Compares the values after spaces are stripped, so text that differs only in
                    // spaces counts as the same.
                    ToastUtils2.showToast(getString(R.string.account_x_password_reset_input_not_same));
                    return
                }
                // 密码规则校验
                if (!isPasswordConfirmed()) {
                    // isPasswordConfirmed repeats the equality test and adds the pattern test, so
                    // on this path only the pattern can fail.
                    ToastUtils2.showToast(R.string.account_x_password_reset_toast);
                    return
                }
                // 请求重置密码接口
                viewModel.resetPassword(
                    viewModel.areaCode + viewModel.mobileNum,
                    viewModel.mobile,
                    viewModel.verifyTicket,
                    password)
            }
        })
        // Focus goes to the first password field before the delayed keyboard task is posted.
        this.view?.findViewById<EditText>(R.id.et_password)?.requestFocus()
        // After 300 ms, the shared KeyboardHideTask instance runs KeyboardUtils.toggleSoftInput2
        // through ThreadUtils.
        ThreadUtils.getInstance().postDelayed(KeyboardHideTask.INSTANCE, 300)
    }

    override fun initListeners(view: View) {
    }
    /**
     * Ignores both the flag and the payload. It always shows touchBlockView and puts the button
     * into its loading state.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (PatchProxy.proxy(arrayOf((if (isInvokeLoadingView) 1 else 0).toByte(), payload), this, changeQuickRedirect, false, 304).isSupported) return;
        view?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, true) }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
    }
    /**
     * Undoes exactly what showLoadingIf did: it hides touchBlockView and puts the button back to
     * normal.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (PatchProxy.proxy(arrayOf((if (isInvokeLoadingView) 1 else 0).toByte(), payload), this, changeQuickRedirect, false, 302).isSupported) return;
        view?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, false) }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }
    /**
     * Checking the pattern on password alone is enough, because the first condition has already
     * required confirmPassword to be equal to it.
     */
    private fun isPasswordConfirmed(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 301)
        if (result.isSupported) return result.result as Boolean
        return TextUtils.equals(password, confirmPassword)
                && PasswordValidator.matchesPasswordPattern(password)
    }
    /**
     * Restores the same state as hideLoadingIf and shows no error message of its own.
     */
    override fun showError(isInvokeLoadingView: Boolean, e: Throwable?,
                           recorder: RequestAndResponseRecord<*>?, payload: Any?) {
        if (PatchProxy.proxy(arrayOf((if (isInvokeLoadingView) 1 else 0).toByte(), e, recorder, payload), this, changeQuickRedirect, false, 300).isSupported) return;
        view?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, false) }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }
    /**
     * Reads the field fresh on each access and removes every space character, so "ab c1" becomes
     * "abc1". Tabs and other whitespace are left in.
     */
    private val password: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 314)
            if (result.isSupported) return result.result as String
            val editText = view?.findViewById<EditText>(R.id.et_password)
            return editText?.text.toString().replace(" ", "")
        }
    /**
     * Same rule as password, applied to the confirm field.
     */
    private val confirmPassword: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 303)
            if (result.isSupported) return result.result as String
            val editText = view?.findViewById<EditText>(R.id.et_password_confirm)
            return editText?.text.toString().replace(" ", "")
        }
    /**
     * True only when both values, after spaces are stripped, pass PasswordValidator.isLengthValid.
     * Equality is not checked here, so the button can be enabled while the two values differ.
     */
    private val isInputFilled //是否输入
            : Boolean
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 312)
            return if (result.isSupported) (result.result as Boolean) else PasswordValidator.isLengthValid(
                password
            ) && PasswordValidator.isLengthValid(
                confirmPassword
            )
        }

    /**
     * Runs on every text change; it is the only place in this class that sets whether the button
     * is enabled.
     */
    private fun updateButtonEnabled() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 307).isSupported) return;
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(isInputFilled)
    }

    /**
     * The private constructor means the single INSTANCE is the only object, so every post reuses
     * it. Being a nested class, it holds no reference to the fragment.
     */
    private class KeyboardHideTask private constructor() : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 296).isSupported) return;
            KeyboardUtils.toggleSoftInput2()
        }
        companion object {
            @JvmField
            val INSTANCE = KeyboardHideTask()
        }
    }

    /**
     * Only delegates to super after the proxy check.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 315).isSupported) return;
        super.onDestroyView()
    }

}
