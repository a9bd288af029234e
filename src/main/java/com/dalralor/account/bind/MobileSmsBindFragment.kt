/*
 * Lets a user enter a mobile number and request an SMS code, on top of the shared login fragment
 * base. A text watcher on the number field reformats the input and re-checks whether the submit
 * button may be enabled. The button is enabled when the number is non-empty and, joined to the
 * view model's area code, passes the phone check. A click hides the keyboard, stops with a toast
 * if the agreement is not accepted, then asks the view model to send the code. The loading, finish
 * and error callbacks switch the button between its loading and normal states.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.account.widget.NumberInputFilter
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class MobileSmsBindFragment : BaseLoginFragment<MobileSmsBindViewModel>() {

    override fun getLayoutId() = R.layout.account_x_fragment_bind_mobile_sms

    override fun createViewModel() = MobileSmsBindViewModel()

    /**
     * Button state is updated before formatting. Because getMobileNumber strips spaces, separators
     * inserted by formatPhoneInput do not change the result of the check.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            updateButtonState()
            InputTextUtils.formatPhoneInput(editable, (findCachedView(R.id.et_mobile) as EditText?), this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private fun updateButtonState() {
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.setBtnEnabled(isSubmitEnabled)
    }

    /**
     * Spaces are removed, so a formatted entry like "138 0013 8000" yields "13800138000" for both
     * validation and sending.
     */
    private fun getMobileNumber(): String {
        return (findCachedView(R.id.et_mobile) as EditText?)?.text.toString().replace(" ", "")
    }

    /**
     * The area code and the stripped number are joined into one string before the phone check. A
     * number that is valid on its own can therefore still fail under a different area code.
     */
    val isSubmitEnabled: Boolean
        get() {
            val mobile = getMobileNumber()
            val vm = viewModel
            return !mobile.isNullOrEmpty() &&
                    InputTextUtils.isPhoneNumber(vm.areaCode + mobile)
        }

    /**
     * The flags and payload are ignored; any request in progress shows the loading state on the
     * submit button.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showLoading()
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    /**
     * The error only restores the button; this fragment shows no message for it.
     */
    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        (findCachedView(R.id.account_root) as ConstraintLayout?)?.setOnClickListener(getActivityClickListener())

        // Content root
        val contentRoot = (findCachedView(R.id.content_root) as LinearLayout?)
        if (contentRoot != null) ViewUtils.setVisible(contentRoot, true)

        // Agreement checkbox
        bindAgreementCheckBox((findCachedView(R.id.agreement_cb) as CheckBox?))

        (findCachedView(R.id.tv_main_tips) as TextView?)?.apply {
            typeface = FontManager.boldTypeface
        }

        // Back button cancels the flow
        (findCachedView(R.id.navBackIv) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                // If there is no login host, tapping back does nothing.
                getLoginHost()?.onCancel()
            }
        )

        // Input fields
        (findCachedView(R.id.et_mobile) as EditText?)?.apply {
            typeface = AccountResources.getDefaultTypeface()
        }

        // Placeholder
        (findCachedView(R.id.et_mobile) as EditText?)?.apply {
            hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
        }

        // Mobile input filter
        (findCachedView(R.id.et_mobile) as EditText?)?.apply {
            // Assigning filters replaces any filters the layout defined, so only
            // NumberInputFilter's filters apply.
            filters = NumberInputFilter.createFilters()
        }
        (findCachedView(R.id.et_mobile) as EditText?)!!.addTextChangedListener(textWatcher)

        // 获取验证码按钮
        (findCachedView(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.apply {
            setNormalText(getString(R.string.account_x_sms_code_get_text))
            setLoadingText(getString(R.string.account_x_sms_code_sending))
            setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
                override fun onBtnClick() {
                    KeyboardUtils.hideSoftInputFromActivity(activity)
                    // Nothing is sent until the agreement is accepted; the keyboard is already
                    // hidden when the toast appears.
                    if (!isAgreed) {
                        ToastUtils2.showToast(R.string.account_x_login_agree_tips)
                        return
                    }
                    // The area code and the space-free number are passed separately, not joined as
                    // in isSubmitEnabled.
                    viewModel.sendSmsCodeLogin(viewModel.areaCode, getMobileNumber())
                }
            })
        }

        (findCachedView(R.id.et_mobile) as EditText?)?.requestFocus()
        KeyboardUtils.toggleSoftInput2()
    }

    /**
     * Left empty because every listener is attached in initViews.
     */
    override fun initListeners(view: View) {
    }
}
