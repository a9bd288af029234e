/*
 * Screen where the user types a new phone number and asks for an SMS code, backed by
 * MobileNewPhoneViewModel. The text watcher, attached in initViews, re-checks the number on every
 * edit and enables the button only when the number is valid. A button tap hides the keyboard and
 * passes the area code and the space-free digits to viewModel.sendSmsCode. While the request runs,
 * the three loading callbacks show or hide touchBlockView and switch the button between its
 * loading and normal states.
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
import com.dalralor.foundation.utils.visible
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CommonToolbar

public class MobileNewPhoneFragment : BaseLoginFragment<MobileNewPhoneViewModel>() {

    /**
     * Strips every space, so "12 345" becomes "12345" before it is joined to the area code. Call
     * it only while the view exists, because the !! throws if et_mobile cannot be found.
     */
    private fun getMobileText(): String {
        val editText = view?.findViewById<EditText>(R.id.et_mobile)
        return editText!!.text.toString().replace(" ", "")
    }

    /**
     * Called from the text watcher after each edit, so the button's enabled state always follows
     * the current text.
     */
    private fun updateLoginButton() {
        val button = view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)
        button?.setBtnEnabled(isInputValid())
    }

    // The number is validated together with the selected area code
    public fun isInputValid(): Boolean {
        // An empty field returns false at once, so the area code is never validated on its own.
        val mobileStr = getMobileText()
        return (!mobileStr.isEmpty() &&
                InputTextUtils.isPhoneNumber(viewModel.areaCode + mobileStr)
        )
    }

    /**
     * A stateless singleton holds no reference to the fragment, so the delayed post cannot keep a
     * destroyed view alive.
     */
    private object ShowKeyboardTask : Runnable {
        override fun run() {
            KeyboardUtils.toggleSoftInput2()
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        
        override fun afterTextChanged(s: Editable) {
            // The button state is refreshed before the text is reformatted, and the watcher hands
            // itself to formatPhoneInput.
            updateLoginButton()
            
            InputTextUtils.formatPhoneInput(s, view?.findViewById<EditText>(R.id.et_mobile), this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_x_fragment_mobile_bind_new_phone
    }

    public override fun initListeners(view: View) {}

    /**
     * Builds the screen once the layout is inflated: tapping the root goes to the activity's click
     * listener, and the back icon cancels through the login host.
     */
    public override fun initViews(view: View, savedInstanceState: Bundle?): Unit {
        super.initViews(view, savedInstanceState)
        
        val accountRoot = this.view?.findViewById<ConstraintLayout>(R.id.account_root)
        accountRoot?.setOnClickListener(getActivityClickListener())
        
        val contentRoot = this.view?.findViewById<LinearLayout>(R.id.content_root)
        contentRoot?.visible(true)
        
        val mainTitle = this.view?.findViewById<TextView>(R.id.tv_main_title)
        mainTitle?.setTypeface(FontManager.boldTypeface)
        
        val navBackIv = this.view?.findViewById<CommonToolbar>(R.id.navBackIv)
        navBackIv?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    getLoginHost()?.onCancel()
                }
        )
        
        val etMobile = this.view?.findViewById<EditText>(R.id.et_mobile)
        etMobile?.setTypeface(AccountResources.getDefaultTypeface())
        
        this.view?.findViewById<EditText>(R.id.et_mobile)?.hint = AccountResources.getHintText(R.string.account_x_hint_input_phone)
        
        // Assigning the array replaces any filters already on the field with those from
        // NumberInputFilter.
        this.view?.findViewById<EditText>(R.id.et_mobile)?.filters = NumberInputFilter.createFilters()
        
        // Focus is requested here so that the keyboard toggled later opens on this field.
        this.view?.findViewById<EditText>(R.id.et_mobile)?.requestFocus()
        
        // Added after the filters and hint are set, so the watcher reacts only to text the user
        // enters.
        this.view?.findViewById<EditText>(R.id.et_mobile)?.addTextChangedListener(textWatcher)
        
        val btnLogin = this.view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)
        btnLogin?.setNormalText(getString(R.string.account_x_sms_code_get_text))
        
        this.view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)?.setLoadingText(getString(R.string.account_x_sms_code_sending))
        
        this.view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                // The keyboard is hidden before the request, and the digits are re-read at tap
                // time with spaces removed.
                KeyboardUtils.hideSoftInputFromActivity(activity)

                viewModel.sendSmsCode(viewModel.areaCode, getMobileText())
            }
        })
        
        // The soft keyboard is toggled 300 ms later instead of at once.
        ThreadUtils.getInstance().postDelayed(ShowKeyboardTask, 300L)
    }

    public override fun createViewModel(): MobileNewPhoneViewModel {
        return MobileNewPhoneViewModel()
    }

    /**
     * Both arguments are ignored, and the touch blocker stops other input while the button shows
     * its loading text.
     */
    public override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?): Unit {
        view?.findViewById<View>(R.id.touchBlockView)?.visible(true)
        
        val btnLogin = view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)
        btnLogin?.showLoading()
    }

    public override fun onDestroyView(): Unit {
        super.onDestroyView()
    }

    /**
     * Only the UI is reset here, and the error itself is never shown by this method.
     */
    public override fun showError(isInvokeLoadingView: Boolean, e: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?): Unit {
        view?.findViewById<View>(R.id.touchBlockView)?.visible(false)
        
        val btnLogin = view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)
        btnLogin?.showNormal()
    }

    public override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?): Unit {
        view?.findViewById<View>(R.id.touchBlockView)?.visible(false)
        
        val btnLogin = view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_login)
        btnLogin?.showNormal()
    }
}
