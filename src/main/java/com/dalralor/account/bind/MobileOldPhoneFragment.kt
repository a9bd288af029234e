/*
 * A screen for typing a phone number and requesting an SMS code through MobileOldPhoneViewModel.
 * initViews sets up the views and registers a text watcher. On each edit, the watcher re-checks
 * the number against the view model's area code and enables or disables the button. A button press
 * hides the keyboard and calls sendSmsCode. The loading, hide and error hooks then switch the
 * touch-block view and the button between loading and normal states.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.visibleOrGone
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

class MobileOldPhoneFragment : BaseLoginFragment<MobileOldPhoneViewModel>() {
    /**
     * Strips every space from the field, so "138 0013 8000" becomes "13800138000". It must only be
     * read while the view exists, because the !! throws when the cached EditText is null.
     */
    private val mobileNumber: String
        get() = (findCachedView(R.id.et_mobile) as EditText?)!!.text.toString().replace(" ", "")

    override fun getLayoutId(): Int = R.layout.account_x_fragment_mobile_bind_old_phone

    override fun createViewModel(): MobileOldPhoneViewModel {
        return MobileOldPhoneViewModel()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        (findCachedView(R.id.account_root) as ConstraintLayout?)?.setOnClickListener(getActivityClickListener())
        (findCachedView(R.id.content_root) as LinearLayout?)?.visibleOrGone(true)
        (findCachedView(R.id.tv_main_title) as TextView?)?.typeface = FontManager.boldTypeface
        (findCachedView(R.id.navBackIv) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                // When getLoginHost returns null, the back icon does nothing.
                getLoginHost()?.onCancel()
            }
        )
        (findCachedView(R.id.et_mobile) as EditText?)?.typeface = AccountResources.getDefaultTypeface()
        (findCachedView(R.id.et_mobile) as EditText?)?.hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
        (findCachedView(R.id.et_mobile) as EditText?)?.filters = NumberInputFilter.createFilters()
        (findCachedView(R.id.et_mobile) as EditText?)?.requestFocus()
        (findCachedView(R.id.et_mobile) as EditText?)?.addTextChangedListener(mobileTextWatcher)

        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.setNormalText(getString(R.string.account_x_sms_code_get_text))
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.setLoadingText(getString(R.string.account_x_sms_code_sending))
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                KeyboardUtils.hideSoftInputFromActivity(activity)
                // Sends the space-free number and the view model's current area code as separate
                // arguments. The view model joins them itself.
                viewModel.sendSmsCode(viewModel.areaCode, mobileNumber)
            }
        })

        // Toggles the soft keyboard 300 ms later, after the field has requested focus above.
        // Calling it at once could run before the field is ready to take input.
        ThreadUtils.getInstance().postDelayed(DelayedRunnable, 300)
    }

    /**
     * Left empty on purpose: all listeners are wired in initViews.
     */
    override fun initListeners(view: View) {
    }

    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        // Ignores both parameters and always blocks touches and shows the button's loading text.
        findCachedView(R.id.touchBlockView)?.visibleOrGone(true)
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.showLoading()
    }

    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.visibleOrGone(false)
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    /**
     * Only restores the normal UI, the same as hideLoadingIf. The error, record and payload are
     * not used here.
     */
    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        findCachedView(R.id.touchBlockView)?.visibleOrGone(false)
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.showNormal()
    }

    private fun updateButtonState() {
        (findCachedView(R.id.btn_login) as LoginLoadingButtonLayout?)?.setBtnEnabled(isInputValid)
    }

    /**
     * An empty number is invalid. Otherwise the area code and number are joined with no separator
     * and checked as one string, so the result depends on the area code the view model holds at
     * that moment.
     */
    val isInputValid: Boolean
        get() {
            val mobile: String = mobileNumber
            return if (mobile.isEmpty()) false else InputTextUtils.isPhoneNumber(viewModel.areaCode + mobile)
        }

    private val mobileTextWatcher: TextWatcher = object : TextWatcher {
        // Runs updateButtonState before formatting. Because mobileNumber strips spaces, any spaces
        // the formatter then inserts cannot change whether the input is valid. The watcher passes
        // itself so the formatter can work with this listener while it edits the field.
        override fun afterTextChanged(s: Editable) {
            updateButtonState()
            InputTextUtils.formatPhoneInput(s, (findCachedView(R.id.et_mobile) as EditText?)!!, this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after super, so a recreated view never gets views from the destroyed
        // layout.
        clearViewCache()
    }
}
