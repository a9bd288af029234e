/*
 * Builds the first step of a password change, where the user gives a phone number and asks for an
 * SMS code. When an account is already logged in, the number is shown masked and cannot be edited,
 * and the button starts enabled. Otherwise the button follows the validity of the typed number
 * through the text watcher. The button hides the keyboard and hands the area code and the number,
 * with spaces removed, to the view model. The view model's loading hooks then switch the button
 * between its loading and normal labels.
 */
package com.dalralor.account.change

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.account.widget.NumberInputFilter
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar
import kotlinx.android.synthetic.main.account_x_fragment_change_password.*

/**
 * 修改密码：输入手机号并获取验证码
 */
class ChangePasswordFragment : BaseLoginFragment<ChangePasswordViewModel>() {

    override fun createViewModel(): ChangePasswordViewModel {
        return ChangePasswordViewModel()
    }

    override fun getLayoutId(): Int = R.layout.account_x_fragment_change_password

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        //已经登录的情况，显示手机号
        if (AccountManager.isLogin) {
            et_mobile?.visibility = View.GONE
            tv_mobile?.visibility = View.VISIBLE
            // The watcher's button check is skipped when logged in, so this is the only place the
            // button is enabled in that case.
            btn_one_login?.setBtnEnabled(true)
        } else {
            et_mobile?.visibility = View.VISIBLE
            tv_mobile?.visibility = View.GONE
        }

        account_root?.setOnClickListener(getActivityClickListener())
        content_root?.let { ViewUtils.setVisible(it, true) }
        tv_main_tips?.typeface = FontManager.mediumTypeface

        tv_protocol?.text = getString(R.string.account_x_password_reset_tips)

        navBackIv?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(
                R.drawable.platform_icon_back_arrow_black
            ) {
                getLoginHost()?.onCancel()
            }
        )

        et_mobile?.typeface = AccountResources.getDefaultTypeface()
        et_mobile?.hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
        et_mobile?.filters = NumberInputFilter.createFilters()
        tv_mobile?.typeface = AccountResources.getDefaultTypeface()
        tv_mobile?.text = InputTextUtils.maskPhone(AccountManager.phone)

        et_mobile.addTextChangedListener(mobileTextWatcher)

        btn_one_login?.setNormalText(getString(R.string.account_x_sms_code_get_text))
        btn_one_login?.setLoadingText(getString(R.string.account_x_sms_code_sending))
        btn_one_login?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                viewModel.sendSmsCodeChangePassword(viewModel.areaCode, getMobileText())
            }
        })

        et_mobile?.requestFocus()
        et_mobile?.setText(AccountManager.phone)
        // After a short delay, the keyboard is toggled only when the prefilled number is missing
        // or invalid, so the user can start typing.
        ThreadUtils.getInstance().postDelayed({
            if (!isInputValid()) {
                KeyboardUtils.toggleSoftInput2()
            }
        }, 300)

    }


    override fun initListeners(root: View) {

    }

    // The flags and payload are ignored: every request start puts the button into its loading
    // state.
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        btn_one_login?.showLoading()
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        btn_one_login?.showNormal()
    }

    // Errors only restore the button to normal, so it can be pressed again.
    override fun showError(isInvokeLoadingView: Boolean, t: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        btn_one_login?.showNormal()
    }

    // Strips every space so validation and the request get digits only, e.g. "138 0013 8000"
    // becomes "13800138000".
    private fun getMobileText() = et_mobile?.text.toString().replace(" ", "")
    /**
     * 监听输入
     */
    private val mobileTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // When logged out, the button state is recomputed on each edit. Formatting runs after that
        // and receives this watcher.
        override fun afterTextChanged(s: Editable) {
            if (!AccountManager.isLogin) {
                updateButtonState()
            }
            //校验输入合法性
            InputTextUtils.formatPhoneInput(s, et_mobile, this)
        }
    }

    // The number counts as valid only when it is non-empty and the area code joined to it passes
    // the phone check, e.g. areaCode + "13800138000" is checked as one string.
    fun isInputValid(): Boolean {
        val mobile = getMobileText()
        return mobile.isNotEmpty() && InputTextUtils.isPhoneNumber("${viewModel.areaCode}$mobile")
    }

    private fun updateButtonState() {
        btn_one_login?.setBtnEnabled(isInputValid())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
