/*
 * Shared base for login screens. It keeps the agreement checkbox state in isAgreed and stores it
 * through AccountManager. While FeatureSwitch is disabled, it also posts that state on the message
 * bus, so other subscribed login fragments update their own checkboxes. It builds the agreement
 * text, whose clickable spans open web pages through the view model and record click events.
 * Third-party platform clicks are tracked and then handed to the view model with the current
 * agreement state. onCreate registers with the bus and gives the view model its host callback and
 * popup helper; onDestroy unregisters.
 */
package com.dalralor.account.login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ss.android.agilelogger.ALog
import com.ss.android.article.base.utils.TouchDelegateHelper
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.account.R
import com.dalralor.account.agreement.AgreementStatus
import com.dalralor.account.agreement.LoginConfig
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.CarrierTextResolver
import com.dalralor.account.util.FeatureSwitch
import com.dalralor.account.widget.ColorClickMovementMethod
import com.dalralor.account.widget.ThirdPartyLoginHelper
import com.dalralor.account.widget.ThirdPartyLoginIconLayout
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.LinkClickSpan
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingStyle

/**
 * Subclass layouts need a TextView with id tv_protocol for initViews. Checkbox syncing only works
 * after a subclass calls bindAgreementCheckBox.
 */
abstract class BaseLoginFragment<VM : BaseLoginViewModel> : BaseVMFragment<VM>() {
    /**
     * Null until bindAgreementCheckBox runs. Bus events change only this box, not isAgreed
     * directly.
     */
    private var agreementCheckBox: CheckBox? = null
    private var protocolTextView: TextView? = null
    /**
     * Passed to every tracking call and to loginWithPlatform. It is loaded from AccountManager in
     * onCreate only while FeatureSwitch is disabled; otherwise it starts false.
     */
    var isAgreed = false
    

    private val thirdPartyLoginListener: ThirdPartyLoginIconLayout.PlatformClickListener =
        object : ThirdPartyLoginIconLayout.PlatformClickListener {
            // Tracking runs before the login call, so both see the same isAgreed value.
            override fun onPlatformClick(name: String?) {
                handleThirdPartyLogin(name)
                viewModel.loginWithPlatform(name, isAgreed)
            }
            
            override fun onMoreClick() {
            }
        }

    private val activityClickListener = View.OnClickListener {
        KeyboardUtils.hideSoftInputFromActivity(activity)
    }

    fun getThirdPartyLoginListener(): ThirdPartyLoginIconLayout.PlatformClickListener = thirdPartyLoginListener

    fun getActivityClickListener(): View.OnClickListener = activityClickListener

    /**
     * Returns getPageContent() cast to LoginTypes; prepare reads its types to build the platform
     * items.
     */
    open fun getLoginPageContent(): LoginConfig.LoginTypes? {
        return getPageContent() as LoginConfig.LoginTypes
    }

    /**
     * The hosting context is cast to LoginCallback; onCreate stores the result in
     * viewModel.callback.
     */
    open fun getLoginHost(): LoginCallback? {
        return context as LoginCallback?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances BusProvider.register in onCreate, so AgreementStatus events stop reaching this
        // fragment once it is destroyed.
        BusProvider.unregister(this)
    }

    override fun prepare() {
        val page = getLoginPageContent()
        // With no page content, viewModel.widgets is left as it was.
        if (page != null) {
            viewModel.widgets = ThirdPartyLoginHelper.createPlatformItems(context, page.getTypes())
        }
    }

    open fun resetAgreementCheck() {
        // Finds the box by view id rather than through agreementCheckBox. If it is the bound box,
        // its change listener updates isAgreed and AccountManager as well.
        view?.findViewById<CheckBox>(R.id.agreement_cb)?.isChecked = false
    }

    override fun getLoadingView(): LoadingController? {
        val loadingView = super.getLoadingView()
        val loadingViewParams = loadingView?.loadingViewParams
        // Only the loading style changes, and only when params exist; otherwise the controller is
        // returned untouched.
        if (loadingViewParams != null) {
            loadingViewParams.loadingStyle = LoadingStyle.Light
            loadingView?.loadingViewParams = loadingViewParams
        }
        return loadingView
    }

    open fun getPageContent(): LoginConfig.SessionInfo? {
        return LoginConfig.instance.loginTypes as LoginConfig.SessionInfo
    }

    open fun getAgreementPrefixText(): String {
        val pageContent = getPageContent()
        var prefixText = getString(R.string.account_x_protocol_prefix_text)
        // An empty or missing page prefix falls back to the string resource. The protocol text is
        // always appended, so buildAgreementSpannable can find the link words in the result.
        if (pageContent != null && !TextUtils.isEmpty(pageContent.agreementPrefixText)) {
            prefixText = pageContent.agreementPrefixText
        }

        val protocolText = getString(R.string.account_x_common_protocol_and_privacy_policy)
        return prefixText + protocolText
    }

    fun bindAgreementCheckBox(checkBox: CheckBox?) {
        agreementCheckBox = checkBox
        // Widens the tappable area around the checkbox by 10 converted to pixels.
        TouchDelegateHelper.getInstance(checkBox).delegate(10.toPxFloat())
        // The initial state is set before the listener is attached, so it does not trigger a save
        // or a bus post.
        checkBox?.isChecked = this.isAgreed
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (this.isAgreed != isChecked) {
                isAgreed = isChecked
                AccountManager.setAgreed(isChecked)
                if (!FeatureSwitch.isEnabled()) {
                    BusProvider.post(AgreementStatus(isChecked))
                }
            }
        }
    }

    @Subscriber
    fun onLoginAgreePrivacyEventChanged(event: AgreementStatus) {
        // When FeatureSwitch is enabled, incoming agreement events are ignored.
        if (!FeatureSwitch.isEnabled()) {
            agreementCheckBox?.isChecked = event.agreed
        }
    }

    /**
     * Only two platform names produce a click-tracking label; null or any other name records
     * nothing.
     */
    private fun handleThirdPartyLogin(name: String?) {
        name?.let {
            when (it) {
                "password" -> viewModel.trackClickButton("code_login", isAgreed)
                "weixin" -> viewModel.trackClickButton("binding_wechat", isAgreed)
                else -> { }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.register(this)

        // The view model receives its host callback and popup helper here, before initViews runs.
        viewModel.callback = getLoginHost()
        viewModel.popup = ThirdPartyLoginHelper(activity)
        if (!FeatureSwitch.isEnabled()) {
            isAgreed = AccountManager.isAgreed()
        }
    }

    /**
     * Adds link and color spans to content and returns it. The carrier span is added only when
     * carrier is non-null and both parentheses are found. It runs from the first left parenthesis
     * through the first right one, inclusive: for "ab(XYZ)", indices 2 and 6 give the range 2
     * until 7. The privacy and user-agreement spans cover only the first occurrence of their
     * resource strings.
     */
    open fun buildAgreementSpannable(content: String, carrier: String?): SpannableString {
        val pageContent = getPageContent()
        val mobileClick = object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                if (pageContent != null) {
                    // The title is formatted with the carrier's display text from
                    // CarrierTextResolver.
                    val title = getString(R.string.account_x_mobile_one_login_net_type_protocol_title, CarrierTextResolver.getCarrierText(carrier))
                    // The operator protocol page depends on the carrier
                    var url: String? = null
                    // A carrier other than the three listed leaves url null, and it is still
                    // passed to openWebPage.
                    if ("mobile" == carrier) {
                        url = pageContent.getVersionName()
                    } else if ("telecom" == carrier) {
                        url = pageContent.getInstallId()
                    } else if ("unicom" == carrier) {
                        url = pageContent.getChannel()
                    }
                    viewModel.openWebPage(url, title)
                } else {
                    ALog.e("MobileOneLoginFragment", "pageContent == null")
                }
                // The click is tracked even when pageContent is null and no page opens.
                viewModel.trackClickButton("operator_service_name", this@BaseLoginFragment.isAgreed)
            }
        }
        val privacyClick = object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                if (pageContent != null) {
                    viewModel.openWebPage(pageContent.getAppId())
                } else {
                    ALog.e("MobileOneLoginFragment", "pageContent == null")
                }
                viewModel.trackClickButton("privacy_terms", this@BaseLoginFragment.isAgreed)
            }
        }
        val userAgreementClick = object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                if (pageContent != null) {
                    viewModel.openWebPage(pageContent.getDeviceId())
                } else {
                    ALog.e("MobileOneLoginFragment", "pageContent == null")
                }
                viewModel.trackClickButton("user_agreement", this@BaseLoginFragment.isAgreed)
            }
        }

        // Resolved once and shared by all three color spans.
        val textColor = R.color.account_x_clickable_text_color.getColorRes()

        val clickText = content
        val spannableString = SpannableString(clickText)

        carrier?.let {
            val left = resources.getString(R.string.account_x_left_parentheses)
            val clickableIndexLeft = clickText.indexOf(left)
            val clickableIndexRight = clickText.indexOf(resources.getString(R.string.account_x_right_parentheses))
            if (clickableIndexLeft != -1 && clickableIndexRight != -1) {
                spannableString.setSpan(LinkClickSpan(mobileClick), clickableIndexLeft, clickableIndexRight + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(textColor), clickableIndexLeft, clickableIndexRight + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        val privacyText = resources.getString(R.string.account_x_privacy_policy)
        val clickableIndexPrivacyPolicy = clickText.indexOf(privacyText)
        // The end is computed before the -1 check but is used only when the text was found.
        val clickableIndexPrivacyPolicyEnd = clickableIndexPrivacyPolicy + privacyText.length
        if (clickableIndexPrivacyPolicy != -1) {
            spannableString.setSpan(LinkClickSpan(privacyClick), clickableIndexPrivacyPolicy, clickableIndexPrivacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(textColor), clickableIndexPrivacyPolicy, clickableIndexPrivacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val userProtocolPrivacyText = resources.getString(R.string.account_x_user_protocol)
        val clickableIndexUserProtocolPrivacy = clickText.indexOf(userProtocolPrivacyText)
        val clickableIndexUserProtocolPrivacyEnd = clickableIndexUserProtocolPrivacy + userProtocolPrivacyText.length
        if (clickableIndexUserProtocolPrivacy != -1) {
            spannableString.setSpan(LinkClickSpan(userAgreementClick), clickableIndexUserProtocolPrivacy, clickableIndexUserProtocolPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(textColor), clickableIndexUserProtocolPrivacy, clickableIndexUserProtocolPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // initViews passes a null carrier, so only the privacy and user-agreement spans are added.
        // ColorClickMovementMethod lets the link spans receive taps, and the transparent highlight
        // hides the press background.
        val tvProtocol = this.view?.findViewById<TextView>(R.id.tv_protocol)
        protocolTextView = tvProtocol
        protocolTextView?.apply {
            setHighlightColor(R.color.transparent.getColorRes())
            setText(buildAgreementSpannable(getAgreementPrefixText(), null))
            movementMethod = ColorClickMovementMethod.getInstance()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
