/*
 * Shows the one-tap phone login page. It asks its view model to look up the device's phone number.
 * When the view model's loginReadyData turns true, it fills in the masked number, the carrier line
 * and the agreement text. When it turns false, it reports an error to the login host. The one-tap
 * button starts login only after the agreement box is checked, and while that login runs, the
 * loading hooks block touches and spin the button instead of using the base loading view. Each of
 * the three buttons (close, one-tap, other phone) tracks its tap together with the current
 * agreement state.
 */
package com.dalralor.account.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dalralor.account.R
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.account.widget.ThirdPartyLoginIconLayout
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.CommonToolbar

class MobileOneLoginFragment : BaseLoginFragment<MobileOneLoginViewModel>() {
    /**
     * Set true by an agreed one-tap tap and overwritten by each loadingState value; it decides
     * which loading UI showLoadingIf uses.
     */
    private var loginInProgress = false

    override fun getLayoutId(): Int = R.layout.account_x_fragment_login_mobile_one

    override fun createViewModel(): MobileOneLoginViewModel {
        return obtainViewModel()
    }

    fun obtainViewModel(): MobileOneLoginViewModel {
        return MobileOneLoginViewModel()
    }

    /**
     * Clears the page-showing flag in AccountManager once this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AccountManager.setOneKeyLoginPageShowing(false)
    }

    /**
     * The carrier name stays empty until the view model's updateCarrier matches a net type, so
     * calls made before that get the prefix with an empty carrier name.
     */
    override fun getAgreementPrefixText(): String {
        return getString(R.string.account_x_protocol_prefix_text) + getString(R.string.account_x_mobile_one_login_protocol_and_privacy_policy, viewModel.carrierTextOrEmpty)
    }

    /**
     * Resets the in-progress flag and starts the phone-number lookup, whose outcome arrives
     * through loginReadyData.
     */
    override fun initListeners(rootView: View) {
        loginInProgress = false
        viewModel.prepareOneKeyLogin()
    }

    /**
     * Runs whatever loginInProgress holds, so every hide removes the touch blocker and returns the
     * button to its normal state before the base hiding runs.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.let {
            ViewUtils.setVisible(it, false)
        }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.hideLoadingIf(isInvokeLoadingView, payload)
    }

    /**
     * During a one-tap login, the full-screen touch blocker and the button's own spinner replace
     * the base loading view, so the base version is skipped.
     */
    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (loginInProgress) {
            view?.findViewById<View>(R.id.touchBlockView)?.let {
                ViewUtils.setVisible(it, true)
            }
            view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
        } else {
            super.showLoadingIf(isInvokeLoadingView, payload)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        super.initViews(rootView, savedInstanceState)
        view?.findViewById<LinearLayout>(R.id.content_root)?.let {
            ViewUtils.setVisible(it, true)
        }
        // Taps are checked against this box through isAgreed. Unchecked taps are tracked, but
        // they do not log in.
        bindAgreementCheckBox(view?.findViewById<CheckBox>(R.id.agreement_cb))
        view?.findViewById<TextView>(R.id.tv_mobile)?.typeface = AccountResources.getDefaultTypeface()
        viewModel.pageName = "easy_login_page"
        view?.findViewById<CommonToolbar>(R.id.navBackIv)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_close_black) {
                    getLoginHost()?.onCancel()
                    viewModel.trackClickButton("close", isAgreed)
                }
        )
        // Each loadingState value is stored negated in loginInProgress, which then decides the
        // branch taken by the next showLoadingIf.
        viewModel.loadingState.observe(this, Observer {
            loginInProgress = !it
        })
        // The third-party icons get a listener and data only when the view model has widgets.
        viewModel.widgets?.let { widgets ->
            view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)!!.setPlatformIconClickListener(getThirdPartyLoginListener())
            view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)!!.setThirdPartyPlatformData(widgets)
        }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.let { btn ->
            btn.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
                // Only an agreed tap sets loginInProgress before startOneKeyLogin, so loading
                // shown while that login runs takes the touch-blocker branch of showLoadingIf.
                override fun onBtnClick() {
                    viewModel.trackClickButton("easy_login", isAgreed)
                    if (!isAgreed) {
                        ToastUtils2.showToast(R.string.account_x_login_agree_tips)
                        return
                    }
                    loginInProgress = true
                    viewModel.startOneKeyLogin()
                }
            })
            btn.setNormalText(getString(R.string.account_x_login_onekey_btn))
        }
        view?.findViewById<ShapeButton>(R.id.btn_other_mobile_login)?.let {
            it.setOnClickListener(object : ThrottledClickListener() {
                // Hands control back to the login host with result code 4 and no extras; the
                // throttled listener ignores rapid repeat taps.
                override fun onThrottledClick(v: View?) {
                    getLoginHost()?.onResult(4, null)
                    viewModel.trackClickButton("phone_login", isAgreed)
                }
            })
        }
        // True means a phone number was found: the button is enabled and the page is filled in.
        // False disables the button and reports error 3 to the host with the
        // is_onekey_secretphone_fail flag. The view model can post true more than once (from its
        // cached lookup and from its callback), and each post refills the views.
        viewModel.loginReadyData.observe(this, Observer {
            if (it) {
                view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(true)
                val mobile = viewModel.mobileNumberOrEmpty
                if (!TextUtils.isEmpty(mobile)) {
                    // An 11-character number that contains four stars is split into its first
                    // three and last four characters around a spaced mask, e.g. "138****5678"
                    // becomes "138 **** 5678". Any other non-empty value is shown as is, and an
                    // empty one leaves the text unchanged.
                    if (mobile.contains("****") && mobile.length == 11) {
                        val mobileNumberWithStar = mobile.substring(0, 3) + " **** " + mobile.substring(7, 11)
                        view?.findViewById<TextView>(R.id.tv_mobile)?.text = mobileNumberWithStar
                    } else {
                        view?.findViewById<TextView>(R.id.tv_mobile)?.text = mobile
                    }
                }
                view?.findViewById<TextView>(R.id.tv_certification)?.text = getString(R.string.account_x_carrier_certify_service, viewModel.carrierTextOrEmpty)
                // The agreement text is built from the carrier-specific prefix and the normalized
                // net type set by updateCarrier.
                view?.findViewById<TextView>(R.id.tv_protocol)!!.text = buildAgreementSpannable(getAgreementPrefixText(), viewModel.netTypeOrEmpty)
                view?.findViewById<LinearLayout>(R.id.content_root)?.let { ViewUtils.setVisible(it, true) }
                view?.findViewById<ThirdPartyLoginIconLayout>(R.id.third_party_login_icon_layout)?.let { ViewUtils.setVisible(it, true) }
            } else {
                view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(false)
                val extra = Bundle()
                extra.putBoolean("is_onekey_secretphone_fail", true)
                getLoginHost()?.onError(3, extra)
            }
        })
        viewModel.trackEnterPage("easy_login_page")
    }

    /**
     * Like hideLoadingIf, an error removes the touch blocker and resets the button before the base
     * error handling runs, so the page takes input again after a failed login.
     */
    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, result: RequestAndResponseRecord<*>?, payload: Any?) {
        view?.findViewById<View>(R.id.touchBlockView)?.let {
            ViewUtils.setVisible(it, false)
        }
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
        super.showError(isInvokeLoadingView, error, result, payload)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
