/*
 * Shows a phone-number entry screen that checks the number as it is typed and asks the view model
 * to send an SMS login code. initViews wires everything once: a text watcher reformats the input
 * and enables or disables the button, the button checks agreement before sending, and a keyboard
 * listener hides the third-party icons while the keyboard is up. loadingEnabled chooses whether
 * loading shows on the button itself or through the base class; the loadingState observer sets it
 * and each send tap resets it. The view model's oneKeySecretPhoneFail flag picks the toolbar icon
 * and decides whether onDestroy clears the one-key page flag.
 */
package com.dalralor.account.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ss.android.agilelogger.ALog
import com.dalralor.account.R
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.account.widget.NumberInputFilter
import com.dalralor.account.widget.ThirdPartyLoginIconLayout
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.SoftInputChangeUtil
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class MobileSmsLoginFragment : BaseLoginFragment<MobileSmsLoginViewModel>() {

    /**
     * When true, showLoadingIf shows the in-button spinner and the touch blocker instead of
     * calling the base class; it is set to the inverse of each loadingState value and set back to
     * true on every send tap.
     */
    private var loadingEnabled: Boolean = true

    companion object

    private val mobileTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Runs after every edit, including the programmatic setText of the last login mobile, so
        // the button state always follows the current text; the watcher passes itself to the
        // formatter along with the text and field.
        override fun afterTextChanged(s: Editable) {
            updateLoginButton()
            InputTextUtils.formatPhoneInput(s, requireView().findViewById<EditText>(R.id.et_mobile), this)
        }
    }


    private val keyboardListener: SoftInputChangeUtil = SoftInputChangeUtil()

    override fun getLayoutId(): Int = R.layout.account_x_fragment_login_mobile_sms

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // Both roots are optional in the layout, hence the nullable lookups and null checks.
        val contentRoot = requireView().findViewById<ConstraintLayout?>(R.id.account_root)
        contentRoot?.setOnClickListener(getActivityClickListener())
        val contentRootLinear = requireView().findViewById<LinearLayout?>(R.id.content_root)
        if(contentRootLinear != null) {
            contentRootLinear.setVisible(true)
        }

        bindAgreementCheckBox(requireView().findViewById<CheckBox?>(R.id.agreement_cb))

        requireView().findViewById<TextView?>(R.id.tv_main_tips)?.setTypeface(FontManager.mediumTypeface)

        updateLoginButton()

        // Formats any text the field already holds, before the watcher is attached further down.
        InputTextUtils.formatPhoneInput(requireView().findViewById<EditText>(R.id.et_mobile)?.text, requireView().findViewById<EditText>(R.id.et_mobile), mobileTextWatcher)
        viewModel.pageName = "phone_login_page"
        val toolbarBuilder = CommonToolbar.Builder()
        // A failed one-key attempt gets a close icon; otherwise a back arrow that also tracks a
        // "close" click with the agreement state. Both cancel through the login host.
        if (viewModel.getOneKeySecretPhoneFail()) {
            toolbarBuilder.setLeftFirstIcon(R.drawable.platform_icon_close_black) {
                getLoginHost()?.onCancel()
            }
        } else {
            toolbarBuilder.setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                viewModel.trackClickButton("close", isAgreed)
                getLoginHost()?.onCancel()
            }
        }
        requireView().findViewById<CommonToolbar?>(R.id.navBackIv)?.applyBuilder(toolbarBuilder)

        // Observed with the fragment as lifecycle owner; a true loading value turns loadingEnabled
        // off.
        viewModel.loadingState.observe(this, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                loadingEnabled = !loading
            }
        })
        // Third-party icons are configured and shown only when the view model has widgets.
        if (viewModel.widgets != null) {
            requireView().findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout).setPlatformIconClickListener(getThirdPartyLoginListener())
            requireView().findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout).setThirdPartyPlatformData(viewModel.widgets)
            requireView().findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout).setVisible(true)
        }

        requireView().findViewById<EditText?>(R.id.et_mobile)?.typeface = AccountResources.getDefaultTypeface()
        requireView().findViewById<EditText?>(R.id.et_mobile)?.hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
        requireView().findViewById<EditText?>(R.id.et_mobile)?.filters = NumberInputFilter.createFilters()
        requireView().findViewById<EditText?>(R.id.et_mobile)?.addTextChangedListener(this.mobileTextWatcher)
        requireView().findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login)?.setNormalText(getString(R.string.account_x_sms_code_get_text))
        requireView().findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login)?.setLoadingText(getString(R.string.account_x_sms_code_sending))
        // The keyboard is hidden and the click tracked before the agreement check, so taps without
        // agreement are tracked too; those show a toast and return without sending.
        requireView().findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login)?.setBtnClickListener {
            KeyboardUtils.hideSoftInputFromActivity(this@MobileSmsLoginFragment.activity)
            viewModel.trackClickButton("get_message_verification_code", isAgreed)
            if (!isAgreed) {
                ToastUtils2.showToast(R.string.account_x_login_agree_tips)
                return@setBtnClickListener
            }
            loadingEnabled = true
            // Sends with the view model's area code and the space-stripped number.
            this@MobileSmsLoginFragment.viewModel.sendSmsCodeLogin(this@MobileSmsLoginFragment.viewModel.areaCode, getMobileNumber())
        }

        requireView().findViewById<EditText?>(R.id.et_mobile)?.requestFocus()
        // Setting the prefill fires the watcher, so a valid saved number enables the button
        // straight away.
        requireView().findViewById<EditText?>(R.id.et_mobile)?.setText(AccountManager.getLastLoginMobile())

        keyboardListener.attach(requireView().findViewById<LinearLayout?>(R.id.content_root), object : SoftInputChangeUtil.SoftInputListener {
            override fun onSoftInputChanged(shown: Boolean, softInputHeight: Int, viewOffsetY: Int) {
                ALog.d("MobileSmsLoginFragment", "isSoftInputShow=$shown, softInputHeight=$softInputHeight, viewOffset=$viewOffsetY")
                if (shown) {
                    view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)?.setVisible(false)
                } else {
                    view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)?.setVisible(true)
                }
            }
        })

        // After 300 ms the soft input is toggled only when the number is not yet valid (for
        // example empty), so a valid prefilled number does not pop the keyboard.
        ThreadUtils.getInstance().postDelayed({
            if (!isSubmitEnabled()) {
                KeyboardUtils.toggleSoftInput2()
            }
        }, 300)
        viewModel.trackEnterPage("phone_login_page")
    }



    override fun initListeners(view: View) {
        // do nothing
    }

    override fun createViewModel(): MobileSmsLoginViewModel {
        return MobileSmsLoginViewModel()
    }

    /**
     * Undoes what showLoadingIf set up (touch blocker and button spinner) before the base class
     * runs its own handling.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.setVisible(false)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.hideLoadingIf(isInvokeLoadingView, payload)
    }

    /**
     * With loadingEnabled off, loading is left entirely to the base class and the button stays in
     * its normal state.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (loadingEnabled) {
            view?.findViewById<View>(R.id.touchBlockView)?.setVisible(true)
            view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
        } else {
            super.showLoadingIf(isInvokeLoadingView, payload)
        }
    }

    private fun updateLoginButton() {
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(isSubmitEnabled())
    }

    /**
     * Empty input is rejected before validation; otherwise the area code is prepended, e.g. an
     * area code plus "13800000000" is checked as one string.
     */
    fun isSubmitEnabled(): Boolean {
        val mobile = getMobileNumber()
        return !mobile.isNullOrEmpty() && InputTextUtils.isPhoneNumber(viewModel.areaCode + mobile)
    }

    /**
     * Removes every space the formatter inserts, so "138 0000 0000" becomes "13800000000".
     */
    private fun getMobileNumber(): String {
        val et = view?.findViewById<EditText>(R.id.et_mobile)
        return et?.text.toString().replace(" ", "")
    }

    /**
     * Resets the button and touch blocker the same way as hideLoadingIf, so a failed send leaves
     * the button usable.
     */
    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.setVisible(false)
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.showError(isInvokeLoadingView, error, record, payload)
    }

    /**
     * The one-key page-showing flag is cleared only when this screen was opened after a failed
     * one-key attempt.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.getOneKeySecretPhoneFail()) {
            AccountManager.setOneKeyLoginPageShowing(false)
        }
    }

    /**
     * Brings the icons back, since the keyboard listener may have hidden them while the keyboard
     * was shown.
     */
    override fun onStop() {
        super.onStop()
        view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)?.setVisible(true)
    }
}
