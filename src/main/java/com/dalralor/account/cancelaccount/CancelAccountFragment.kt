/*
 * Runs the first screen of account cancellation. It shows the bound phone number, masked, from
 * AccountManager and sets up one button that hides the keyboard and asks the view model to send an
 * SMS code. The loading, hide-loading and error overrides all act on that same button, so after a
 * failed request it goes back to its normal text. About 300 ms after setup, the keyboard is
 * toggled only if the stored number does not pass the validity check.
 */
package com.dalralor.account.cancelaccount

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class CancelAccountFragment : BaseLoginFragment<CancelAccountViewModel>() {

    override fun getLayoutId() = R.layout.account_x_fragment_cancel_account

    override fun createViewModel(): CancelAccountViewModel {
        return CancelAccountViewModel()
    }

    /**
     * Read from AccountManager on every access rather than cached, so each check sees the current
     * stored phone.
     */
    private val mobile: String?
        get() = AccountManager.phone

    /**
     * Needs a non-empty phone, and the area code and phone joined with no separator must pass
     * InputTextUtils.isPhoneNumber; a null or empty phone returns false without calling it.
     */
    fun isMobileValid(): Boolean {
        return !mobile.isNullOrEmpty() && InputTextUtils.isPhoneNumber(viewModel.areaCode + mobile)
    }

    /**
     * The flag and payload are ignored, and the button is looked up on each call; once the view is
     * gone the safe call makes this do nothing.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        (view?.findViewById(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showLoading()
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        (view?.findViewById(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    /**
     * A failure only restores the button's normal state; this override shows no message.
     */
    override fun showError(isInvokeLoadingView: Boolean, throwable: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        (view?.findViewById(R.id.btn_one_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    override fun initListeners(view: View) {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // A tap anywhere on the root goes to the listener supplied by getActivityClickListener.
        view.findViewById<ConstraintLayout>(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        (view.findViewById<LinearLayout>(R.id.content_root))?.let { contentRoot ->
            ViewUtils.setVisible(contentRoot, true)
        }

        view.findViewById<TextView>(R.id.tv_main_tips)?.typeface = FontManager.boldTypeface

        // The tips line always shows the fixed cancellation tips string, whatever number is bound.
        view.findViewById<TextView>(R.id.tv_protocol)?.text = getString(R.string.account_x_cancel_account_tips_tv)

        view.findViewById<CommonToolbar>(R.id.navBackIv)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    // Back hands control to the login host; when there is no host, the tap does
                    // nothing.
                    getLoginHost()?.onCancel()
                }
        )

        (view.findViewById<TextView>(R.id.et_mobile))?.typeface = AccountResources.getDefaultTypeface()
        (view.findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login))?.setNormalText(getString(R.string.account_x_sms_code_get_text))
        (view.findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login))?.setLoadingText(getString(R.string.account_x_sms_code_sending))
        (view.findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login))?.setBtnClickListener(object :
            LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                // The keyboard is hidden before the request starts, so it is not left over the
                // button while it shows its sending text.
                KeyboardUtils.hideSoftInputFromActivity(activity)
                viewModel.sendSmsCode()
            }

        })

        (view.findViewById<LoginLoadingButtonLayout?>(R.id.btn_one_login))?.setBtnEnabled(
            true
        )

        (view.findViewById<TextView>(R.id.et_mobile))?.text =
            InputTextUtils.maskPhone(AccountManager.phone)

        // Bring up the keyboard shortly after opening when no usable mobile number is bound
        ThreadUtils.getInstance().postDelayed(object : Runnable {
            override fun run() {
                // The check runs when the delayed task fires, not when it is posted, so it sees
                // the phone stored at that moment.
                if (!isMobileValid()) {
                    KeyboardUtils.toggleSoftInput2()
                }
            }
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
