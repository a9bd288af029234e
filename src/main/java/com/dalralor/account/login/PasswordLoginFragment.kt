/*
 * Runs a phone-and-password login screen: it styles the two input fields, keeps the login button
 * enabled only while both inputs pass validation, and passes login and forgot-password actions to
 * PasswordLoginViewModel. Each keystroke in either field goes through a text watcher to
 * refreshLoginButton, which re-reads both fields through computed properties, so no validity state
 * is cached. The loading and error callbacks show or hide a full-screen overlay and switch the
 * button between its loading and normal states. The text properties dereference getView() with !!,
 * so they work only while the fragment's view exists.
 */
package com.dalralor.account.login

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
import com.dalralor.account.R
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountResources
import com.dalralor.account.util.PasswordValidator
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.account.widget.NumberInputFilter
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class PasswordLoginFragment : BaseLoginFragment<PasswordLoginViewModel>() {

    override fun getLayoutId(): Int = R.layout.account_x_fragment_login_password

    override fun createViewModel(): PasswordLoginViewModel {
        return PasswordLoginViewModel()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        getView()?.findViewById<ConstraintLayout>(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        getView()?.findViewById<LinearLayout>(R.id.content_root)?.let { ViewUtils.setVisible(it, true) }

        bindAgreementCheckBox(getView()?.findViewById<CheckBox>(R.id.agreement_cb))
        viewModel.pageName = "code_login_page"

        getView()?.findViewById<TextView>(R.id.tv_main_tips)?.run {
            typeface = FontManager.mediumTypeface
        }

        getView()?.findViewById<CommonToolbar>(R.id.navBackIv)?.apply {
            // The back icon asks the login host to cancel, then records a "close" click with the
            // current agreement state.
            applyBuilder(CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                getLoginHost()?.onCancel()
                viewModel.trackClickButton("close", isAgreed)
            })
        }

        getView()?.findViewById<EditText>(R.id.et_mobile)?.run {
            typeface = AccountResources.getDefaultTypeface()
            hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
            // Assigning filters replaces the whole array, so any filters declared in the layout
            // for this field no longer apply.
            filters = NumberInputFilter.createFilters()
        }
        getView()?.findViewById<EditText>(R.id.et_mobile)?.addTextChangedListener(mobileTextWatcher)
        getView()?.findViewById<EditText>(R.id.et_mobile)?.onFocusChangeListener = mobileFocusListener

        getView()?.findViewById<EditText>(R.id.et_password_input)?.run {
            typeface = AccountResources.getDefaultTypeface()
            hint = AccountResources.getHintText(R.string.account_x_hint_input_password)
        }
        getView()?.findViewById<EditText>(R.id.et_password_input)?.addTextChangedListener(passwordTextWatcher)
        getView()?.findViewById<EditText>(R.id.et_password_input)?.onFocusChangeListener = passwordFocusListener

        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setNormalText(getString(R.string.account_x_sms_code_login_btn))
        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // The keyboard is hidden before the agreement check, so a user who has not agreed
                // sees a toast, and no request or "login" event is sent.
                if (!isAgreed) {
                    ToastUtils.showToast(R.string.account_x_login_agree_tips)
                    return
                }
                // Both values have spaces stripped, so a field showing "138 0013 8000" is sent as
                // "13800138000".
                viewModel.loginWithPassword(account = mobileText, password = passwordText)
                viewModel.trackClickButton("login", isAgreed)
            }

        })

        getView()?.findViewById<TextView>(R.id.tv_forget_password)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // The agreement box is cleared before the account flow opens, and the tracking
                // call below reads isAgreed after that change.
                getView()?.findViewById<CheckBox>(R.id.agreement_cb)?.isChecked = false
                KeyboardUtils.hideSoftInputFromActivity(activity)
                viewModel.openAccount(account = mobileText)
                viewModel.trackClickButton("code_los", isAgreed)
            }

        })

        // setText fires mobileTextWatcher, so the stored phone is formatted and the button state
        // is refreshed before focus is chosen below.
        getView()?.findViewById<EditText>(R.id.et_mobile)?.setText(AccountManager.phone)

        // A stored phone that already validates moves focus straight to the password field;
        // otherwise the user starts on the phone field.
        if (isMobileValid) {
            getView()?.findViewById<EditText>(R.id.et_password_input)?.requestFocus()
        } else {
            getView()?.findViewById<EditText>(R.id.et_mobile)?.requestFocus()
        }

        // The keyboard toggle waits 300 ms, giving the focus request time to take effect first.
        ThreadUtils.getInstance().postDelayed({ KeyboardUtils.toggleSoftInput2() }, 300)

        viewModel.trackEnterPage("code_login_page")
    }

    /**
     * Because passwordText strips spaces, a password made only of spaces counts as empty here, and
     * the field's length check runs on the stripped text.
     */
    private val isPasswordValid:Boolean get() = !TextUtils.isEmpty(passwordText) && PasswordValidator.isLegacyLengthValid(passwordText)
    private fun refreshLoginButton() {
        // The button is enabled only when both the phone check and the password check pass on the
        // current text.
        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(isMobileValid && isPasswordValid)
    }

    private val mobileTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The button is refreshed before formatting, and mobileText ignores spaces, so spacing
            // added to the phone field does not change the validity result.
            refreshLoginButton()
            InputTextUtils.formatPhoneInput(s, getView()?.findViewById<EditText>(R.id.et_mobile), this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            refreshLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val isMobileValid get() = mobileText.let {
        // The area code is joined directly to the digits with no separator, and the combined
        // string is what isPhoneNumber checks.
        !TextUtils.isEmpty(it) && InputTextUtils.isPhoneNumber(viewModel.areaCode + it)
    }

    /**
     * Throws if it is read while the view is null, before it is created or after it is destroyed.
     */
    private val mobileText: String get() = getView()!!.findViewById<EditText>(R.id.et_mobile).run {
        text.toString().replace(" ", "")
    }

    private val passwordText: String get() = getView()!!.findViewById<EditText>(R.id.et_password_input).run {
        // Only the space character is removed, and the password is sent without it, so a password
        // containing spaces is submitted in a different form from what was typed.
        text.toString().replace(" ", "")
    }

    override fun initListeners(view: View) {
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        // These two steps ignore both parameters and match showError, so success and failure leave
        // the screen in the same idle state.
        getView()?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, false) }
        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }

    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        // The overlay becomes visible while a request runs, and the button switches to its loading
        // look.
        getView()?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, true) }
        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
    }

    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        getView()?.findViewById<View>(R.id.touchBlockView)?.let { ViewUtils.setVisible(it, false) }
        getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }

    private val mobileFocusListener = View.OnFocusChangeListener { view, hasFocus ->

        if (hasFocus) {
            // Only gaining focus is tracked; losing focus records nothing.
            viewModel.trackClickButton("typing_phone_num", isAgreed)
        }

    }

    private val passwordFocusListener = View.OnFocusChangeListener { view, hasFocus ->

        if(hasFocus){
            // The "typing_code" event is recorded when the password field gains focus.
            viewModel.trackClickButton("typing_code", isAgreed)
        }

    }
}
