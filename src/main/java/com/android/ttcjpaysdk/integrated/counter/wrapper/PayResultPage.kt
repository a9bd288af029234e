/*
 * Drives the integrated counter's payment-result screen, moving it from a loading view to one of
 * five status views. The overridden callbacks choose a status code: onConfirm uses 1,
 * showProcessing and showMessage use 2 once counterController reports the request limit is
 * reached, refreshView uses 3, onCancel uses 4 and showFailure uses 5. showStatus hides any
 * loading view and fills the icon, text, button and amount, in most branches through
 * showStatusDetail. Under the new cash-desk style, loading is drawn in a separate root view that
 * replaces rootView until a status is shown. Delayed actions are posted on rootView and run only
 * while the hosting Activity is not finishing.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayPageCloser
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.ktextension.setGone
import com.android.ttcjpaysdk.base.ktextension.setVisible
import com.android.ttcjpaysdk.base.ui.LoadingViewHelper
import com.android.ttcjpaysdk.base.ui.Utils.CashierTitleHelper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CashdeskStyleHelper
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder

class PayResultPage(contentView: View, layoutRes: Int) : CounterBaseWrapper(contentView, layoutRes) {
    /**
     * Fields are looked up inside rootView, and the independent-loading fields inside their own
     * root, because both trees reuse the same child ids such as cj_pay_back_view and
     * cj_pay_middle_title.
     */
    private val rootView : LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val backView : ImageView = rootView.findViewById(R.id.cj_pay_back_view)
    private val titleView : TextView = rootView.findViewById(R.id.cj_pay_middle_title)

    private val statusLayout : LinearLayout = rootView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout : FrameLayout = rootView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon : ImageView = rootView.findViewById(R.id.cj_pay_status_icon)
    private val statusTextLayout : LinearLayout = rootView.findViewById(R.id.cj_pay_status_text_layout)
    private val statusText3 : TextView = rootView.findViewById(R.id.cj_pay_status_view)
    private val statusButton : CJPayCustomButton = rootView.findViewById(R.id.cj_pay_status_button)
    private val statusButtonShadow : TextView = rootView.findViewById(R.id.cj_pay_status_button_shadow)

    private val loadingOuterLayout : FrameLayout = rootView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout : LinearLayout = rootView.findViewById(R.id.cj_pay_loading_layout)

    private val totalUnit : TextView = rootView.findViewById(R.id.cj_pay_total_unit)
    private val totalValue : TextView = rootView.findViewById(R.id.cj_pay_total_value)
    private val detailInfo : TextView = rootView.findViewById(R.id.cj_pay_detail_info)

    private val layoutResId = layoutRes

    /**
     * This second root is shown instead of rootView only when switchIndependentLoading(true)
     * passes its style checks.
     */
    private val independentLoadingRootView : LinearLayout = contentView.findViewById(R.id.cj_pay_independent_loading_root_view)
    private val independentBackView : ImageView = independentLoadingRootView.findViewById(R.id.cj_pay_back_view)
    private val independentTitleView : TextView = independentLoadingRootView.findViewById(R.id.cj_pay_middle_title)
    private val independentLoadingLayout : FrameLayout = independentLoadingRootView.findViewById(R.id.cj_pay_loading_layout)
    private val insuranceView : InsuranceTipsView = independentLoadingRootView.findViewById(R.id.bottom_insurance_view)

    override fun setLoadingVisible(isVisible: Boolean) {
        
    }

    override fun onResume() {
        
    }

    /**
     * Only the title is refreshed here; the loading layouts stay until showStatus hides them.
     */
    override fun hideLoading() {
        refreshTitle()
    }

    /**
     * Status 5 is the only code showStatus accepts while tradeQueryBean is still null.
     */
    override fun showFailure() {
        showStatus(5, false, false)
    }

    override fun onCancel() {
        showStatus(4, false, false)
    }

    override fun refreshView() {
        showStatus(3, true, true)
    }

    override fun onDestroyView() {
        
    }

    /**
     * Waits 1500 ms before calling completeCallback, so the not-success message stays readable
     * first; the callback is skipped if the Activity is already finishing.
     */
    private fun postCompleteCallback() {
        rootView.postDelayed({
            // The context is cast to Activity here, so this page must be hosted by an Activity.
            if (this.context != null && !(this.context as Activity).isFinishing) {
                completeCallback?.onComplete()
            }
        }, 1500)
    }

    override fun showSuccess() {
        // Only wires the back arrow, which reports a fixed label through textCallback; no status
        // view is drawn here.
        backView.setDebouncedClick { textCallback?.onText("返回") }
    }

    /**
     * The independent root is tried first; if the style checks fail, the in-page loading layout
     * inside rootView is used instead.
     */
    private fun showLoadingLayout() {
        switchIndependentLoading(true)

        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // The 100 dp top padding moves the in-page loading content down below the title area.
        loadingOuterLayout.setPadding(
            0,
            CJPayBasicUtils.dp2px(context, 100f),
            0,
            0
        )
    }

    /**
     * Swaps the back icon to a close icon and makes the status button visible and enabled before
     * showing loading.
     */
    override fun showLoading() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        statusButton.setEnabled(true)
        setStatusButtonEnabled(true)

        showLoadingLayout()
    }

    /**
     * Until the request limit is reached, another query is scheduled rather than drawing anything,
     * so the loading view stays up between polls.
     */
    override fun showProcessing() {
        if (counterController?.isMaxRequestReached() == true) {
            showStatus(2, false, true)
        } else {
            counterController?.scheduleRequest()
        }
    }

    /**
     * Draws success first, then uses remain_time_s to decide how the page closes.
     */
    override fun onConfirm() {
        showStatus(1, false, false)
        // A null cashDeskResponse gives -1, which matches neither branch below, so the page stays
        // open.
        val completeWaitTime = CounterBeanHolder.cashDeskResponse?.let { it.data.cashdesk_show_conf.remain_time_s.toInt() } ?: -1
        when {
            completeWaitTime > 0 -> {
                // Seconds become milliseconds: a remain_time_s of 3 posts a back press after 3000
                // ms.
                finishAfterDelay((completeWaitTime * 1000).toLong())
            }
            // Zero means close at once: the back press runs without any delay or isFinishing
            // check.
            completeWaitTime == 0 -> {
                if (this.context != null) {
                    (this.context as Activity).onBackPressed()
                }
            }
        }
    }

    /**
     * Public so callers can set the title again; the host-supplied title wins over the default
     * result string.
     */
    fun refreshTitle() {
        //设置标题
        val cjPayTitleStr = CounterBeanHolder.hostInfo?.titleStr

        val titleStr = if (cjPayTitleStr.isNullOrEmpty()) {
            this.context.resources.getString(R.string.cj_pay_integrated_payment_result)
        } else {
            cjPayTitleStr
        }

        titleView.text = titleStr
    }

    /**
     * The amount views are always hidden first, so a non-success status never shows the amount
     * from an earlier success.
     */
    private fun updateDetailInfo() {
        totalValue.visibility = View.GONE
        totalUnit.visibility = View.GONE
        if (detailInfo == null || tradeQueryBean == null) {
            return
        }
        // The server's status description is shown in gray only when it is non-empty; otherwise
        // the detail line is removed.
        if (!tradeQueryBean!!.data.trade_info.trade_status_desc_msg.isNullOrEmpty()) {
            detailInfo.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
            detailInfo.setTextColor(detailInfo.context.resources.getColor(R.color.cj_pay_color_gray_153))
            detailInfo.visibility = View.VISIBLE
        } else {
            detailInfo.visibility = View.GONE
        }
    }

    /**
     * Replaces the usual status text and button with a crying-face icon and a two-line tip,
     * leaving the back arrow as the only control.
     */
    private fun showQueryNotSuccess() {
        statusIcon.setImageResource(R.drawable.cj_pay_cry_face_icon)
        statusTextLayout.visibility = View.GONE
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        detailInfo.context?.let {
            // The two string resources are joined by a newline so the confirmation hint appears on
            // its own line.
            val notSuccessTip = it.resources?.getString(R.string.cj_pay_query_result_not_success) +
                "\n" + it.resources?.getString(R.string.cj_pay_going_to_confirm)
            detailInfo.text = notSuccessTip

            detailInfo.setTextColor(
                it.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75)
            )
            detailInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by onConfirm's timed close; the isFinishing check stops a second back press on an
     * Activity that is already closing.
     */
    private fun finishAfterDelay(delay: Long) {
        this.rootView.postDelayed({
            if (this.context != null && !(this.context as Activity).isFinishing) {
                (this.context as Activity).onBackPressed()
            }
        }, delay)
    }

    /**
     * Besides enabling and showing the button, this applies the DIN bold typeface to the amount
     * unit when the font can be loaded.
     */
    private fun setStatusButtonEnabled(isEnable: Boolean) {
        if (this.statusButton == null) {
            return
        }

        CJPayTypefaceUtils.getDinBoldTypeface(context)?.let {
            totalUnit.setTypeface(it)
        }
        statusButton.setEnabled(isEnable)
        statusButton.setVisibility(View.VISIBLE)
    }

    /**
     * A no-op unless the cash desk data is available and the new style is active; old-style pages
     * keep everything inside rootView.
     */
    private fun switchIndependentLoading(needLoading: Boolean) {
        if (!CounterBeanHolder.isCashDeskAvailable() || !CashdeskStyleHelper.isNewStyle()) {
            return
        }
        if (needLoading) {
            // Loading mode hides the whole result tree and the independent back arrow, so nothing
            // can be tapped during loading.
            rootView.setGone()
            independentLoadingRootView.setVisible()
            independentBackView.setGone()
            independentLoadingLayout.setVisible()

            // Same host-title rule as refreshTitle, but the fallback is the cashier title with the
            // generic payment string as its default.
            val cjPayTitleStr = CounterBeanHolder.hostInfo?.titleStr

            val titleStr = if (cjPayTitleStr.isNullOrEmpty()) {
                CashierTitleHelper.getCashierTitleOrDefault(context.resources.getString(R.string.cj_pay_payment))
            } else {
                cjPayTitleStr
            }

            independentTitleView.text = titleStr

            // The helper is built over independentLoadingLayout; no reference is kept.
            LoadingViewHelper(independentLoadingLayout)
        } else {
            // Leaving loading mode restores rootView; showStatus always takes this path before
            // drawing a status.
            rootView.setVisible()
            independentLoadingRootView.setGone()
        }
    }

    /**
     * One error code closes the page with result 108; any other code is handled like
     * showProcessing, polling again until the limit is reached.
     */
    override fun showMessage(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                // State is reset before the result is sent and the page is closed.
                resetState()
                CJPayCallBackCenter.getInstance().sendResult(108)
                CJPayPageCloser.close()
            }
            else -> {
                if (counterController?.isMaxRequestReached() == true) {
                    showStatus(2, false, true)
                } else {
                    counterController?.scheduleRequest()
                }
            }
        }
    }

    /**
     * status picks the branch (1 succeeded, 2 processing, 3 timed out, 4 failed, 5 network
     * timeout); isShowButton decides whether showStatusDetail shows the button and its shadow.
     */
    private fun showStatus(status: Int, isShowTitle: Boolean, isShowButton: Boolean) {
        // Statuses 1 to 4 read tradeQueryBean, and success reads it with !!, so without a query
        // result nothing is drawn except the network-timeout view.
        if (tradeQueryBean == null && status != 5) {
            return
        }

        if (this.context == null) {
            return
        } else {
            // Also reached on old-style pages, where it returns at once and the in-page loading
            // layout is hidden just below.
            switchIndependentLoading(false)

            loadingOuterLayout.visibility = View.GONE
            statusLayout.visibility = View.VISIBLE

            when (status) {
                // succeeded
                1 -> {
                    showStatusDetail(
                        R.drawable.cj_pay_icon_pay_succeed,
                        R.color.cj_pay_color_green,
                        this.context.resources.getString(R.string.cj_pay_integrated_succeed),
                        isShowTitle,
                        isShowButton
                    )
                    // Overrides the static icon set by showStatusDetail: with the brand setting
                    // on, an animated drawable is started; otherwise the static icon and green
                    // background are set again.
                    if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                        statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                        (statusIcon.drawable as AnimationDrawable).start()
                    } else {
                        statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                        statusIconLayout.setBackgroundColor(this.context.resources.getColor(R.color.cj_pay_color_green))
                    }

                    // A positive amount is formatted and shown with its unit; zero or a negative
                    // amount hides both views.
                    if (tradeQueryBean!!.data.trade_info.amount > 0) {
                        totalValue.text = CJPayBasicUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                        totalValue.visibility = View.VISIBLE
                        totalUnit.visibility = View.VISIBLE
                    } else {
                        totalValue.visibility = View.GONE
                        totalUnit.visibility = View.GONE
                    }
                }

                // still processing
                2 -> {
                    if (this.context != null) {
                        val ptCode = tradeQueryBean?.data?.trade_info?.ptcode
                        // A "wx" query result combined with an "MWEB" trade type skips the normal
                        // processing view.
                        if (ptCode == "wx") {
                            val tradeType = CounterBeanHolder.cashDeskResponseBean?.data?.pay_params?.trade_type
                            if (tradeType == "MWEB") {
                                showQueryNotSuccess()
                                postCompleteCallback()
                                resetState()
                                backView.visibility = View.VISIBLE
                                // Returns early, so the shared tail below does not run; resetState
                                // and the back arrow are handled just above.
                                return
                            }
                        }
                    }
                    showStatusDetail(
                        R.drawable.cj_pay_icon_pay_processing,
                        R.color.cj_pay_color_blue_4c99f3,
                        this.context.resources.getString(R.string.cj_pay_integrated_processing),
                        isShowTitle,
                        isShowButton
                    )
                    // Processing, timeout and failure all add the server description line after
                    // the shared icon, text and button set-up.
                    updateDetailInfo()
                }

                // timed out
                3 -> {
                    showStatusDetail(
                        R.drawable.cj_pay_icon_pay_timeout,
                        R.color.cj_pay_color_orange,
                        this.context.resources.getString(R.string.cj_pay_integrated_timeout),
                        isShowTitle,
                        isShowButton
                    )
                    updateDetailInfo()
                }

                // failed
                4 -> {
                    showStatusDetail(
                        R.drawable.cj_pay_icon_pay_failed,
                        R.color.cj_pay_color_red,
                        this.context.resources.getString(R.string.cj_pay_integrated_failed),
                        isShowTitle,
                        isShowButton
                    )
                    updateDetailInfo()
                }

                // network timeout
                5 -> {
                    // Network timeout builds its view by hand and always shows the button and
                    // shadow, whatever isShowButton says.
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                    statusIconLayout.setBackgroundColor(this.context.resources.getColor(R.color.cj_pay_color_orange))
                    statusText3.text = this.context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                    statusButtonShadow.visibility = View.VISIBLE
                    statusButton.let {
                        it.text = it.context.resources.getString(R.string.cj_pay_i_know)
                        it.visibility = View.VISIBLE
                        // The button reports its own text through textCallback, the same as the
                        // buttons set up in showStatusDetail.
                        it.setDebouncedClick {
                            textCallback?.onText(statusButton.getText().toString())
                        }
                    }
                    updateDetailInfo()
                }
            }

            // Every branch except the early return in status 2 ends here: state is reset and the
            // back arrow is shown again.
            resetState()
            backView.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the icon, its background color and the status text, and labels the button with the same
     * string in every case; iconBackColor is a color resource id, not a color value.
     */
    fun showStatusDetail(iconResId: Int, iconBackColor: Int, defaultStatusStr: String, isShowTitle: Boolean, isShowButton: Boolean) {
        statusIcon.setImageResource(iconResId)
        statusIconLayout.setBackgroundColor(this.context.resources.getColor(iconBackColor))
        if (this.context == null) {
            return
        }

        statusText3.text = defaultStatusStr
        statusButton.let {
            it.text = context.resources.getString(R.string.cj_pay_i_know)
            it.setDebouncedClick {
                textCallback?.onText(statusButton.getText().toString())
            }
        }
        // Button and shadow are always shown or hidden together, so the shadow never appears
        // without its button.
        if (isShowButton) {
            statusButton?.visibility = View.VISIBLE
            statusButtonShadow?.visibility = View.VISIBLE
        } else {
            statusButton?.visibility = View.GONE
            statusButtonShadow?.visibility = View.GONE
        }
    }
}
