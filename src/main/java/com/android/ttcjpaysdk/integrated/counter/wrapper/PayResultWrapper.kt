/*
 * Drives the payment result screen: the constructor binds every result view once, then the
 * failure, cancel, refresh, processing, confirm and message callbacks each turn a query outcome
 * into one of five numbered statuses through showStatus. showStatus hides the loading layer, fills
 * the icon, colour, text and button through showStatusContent, then calls resetState and shows the
 * back arrow, so a caller that needs a different button or back-arrow state must change it after
 * showStatus returns. refreshAmountAndCoupons redraws the amount and coupon rows from
 * tradeQueryBean. A pending result polls again through counterController.scheduleRequest until its
 * request limit is reached, then settles on the processing status.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayPageCloser
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

class PayResultWrapper(contentView: View, resId: Int) : CounterBaseWrapper(contentView, resId) {
    private val layoutResId: Int = resId
    private lateinit var rootLayout: LinearLayout
    private lateinit var backView: ImageView
    private lateinit var titleBarLayout: FrameLayout
    private lateinit var middleTitle: TextView
    private lateinit var statusLayout: LinearLayout
    private lateinit var statusIconLayout: FrameLayout
    private lateinit var statusIcon: ImageView
    private lateinit var statusView: TextView
    private lateinit var statusButton: TextView
    private lateinit var statusButtonShadow: TextView

    private lateinit var loadingOuterLayout: FrameLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var totalUnit: TextView
    private lateinit var totalValue: TextView
    private lateinit var totalValueLayout: RelativeLayout
    private lateinit var totalOriginalValueLayout: RelativeLayout
    private lateinit var totalOriginalValue: TextView
    private lateinit var couponAndPaymentLayout: LinearLayout
    private lateinit var recommendFocusLayout: FrameLayout
    private lateinit var recommendFocusIcon: ImageView
    private lateinit var recommendFocusTitle: TextView
    private lateinit var recommendFocusSubTitle: TextView
    private lateinit var recommendFocusButton: TextView
    private lateinit var bottomBannerTipLayout: LinearLayout
    private lateinit var bottomBannerTip: TextView

    /**
     * Binds every view once from the inflated contentView, so all later methods work on these
     * cached references instead of looking views up again.
     */
    init {
        rootLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        titleBarLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
        middleTitle = contentView.findViewById(R.id.cj_pay_middle_title)
        statusLayout = contentView.findViewById(R.id.cj_pay_status_layout)
        statusIconLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
        statusIcon = contentView.findViewById(R.id.cj_pay_status_icon)
        statusView = contentView.findViewById(R.id.cj_pay_status_view)
        statusButton = contentView.findViewById(R.id.cj_pay_status_button)
        statusButtonShadow = contentView.findViewById(R.id.cj_pay_status_button_shadow)
        loadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        loadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        totalUnit = contentView.findViewById(R.id.cj_pay_total_unit)
        totalValue = contentView.findViewById(R.id.cj_pay_total_value)
        totalValueLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        totalOriginalValueLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
        totalOriginalValue = contentView.findViewById(R.id.cj_pay_total_original_value)
        couponAndPaymentLayout = contentView.findViewById(R.id.cj_pay_coupon_and_payment_content_layout)
        recommendFocusLayout = contentView.findViewById(R.id.cj_pay_recommend_focus_layout)
        recommendFocusIcon = contentView.findViewById(R.id.cj_pay_recommend_focus_icon)
        recommendFocusTitle = contentView.findViewById(R.id.cj_pay_recommend_focus_title)
        recommendFocusSubTitle = contentView.findViewById(R.id.cj_pay_recommend_focus_sub_title)
        recommendFocusButton = contentView.findViewById(R.id.cj_pay_recommend_focus_btn)
        bottomBannerTipLayout = contentView.findViewById(R.id.cj_pay_bottom_banner_tip_layout)
        bottomBannerTip = contentView.findViewById(R.id.cj_pay_bottom_banner_tip)
    }

    /**
     * Ending the loading phase here only sets the title; the views are switched later by
     * showStatus.
     */
    override fun hideLoading() {
        setTitleText()
    }

    override fun onDestroyView() {}

    /**
     * Amount first, then coupon rows; both read the current tradeQueryBean, so call this after the
     * bean holds the latest query result.
     */
    private fun refreshAmountAndCoupons() {
        updateTotalAmount()
        updateCouponList()
    }

    override fun onResume() {}

    /**
     * A success callback only wires the back arrow to report a fixed label through textCallback;
     * the success status itself is drawn by onConfirm.
     */
    override fun showSuccess() {
        backView.setDebouncedClick {
            textCallback?.onText("返回")
        }
    }

    /**
     * Status 5 is the only status showStatus accepts without a tradeQueryBean, so this path works
     * even when no query data arrived. The amount, coupon and button views are hidden first
     * because no refresh follows.
     */
    override fun showFailure() {
        hideExtraViews()
        showStatus(
            5, false, false
        )
    }

    /**
     * Shows the failed status without loading or button, then refreshes the amount and coupons.
     */
    override fun onCancel() {
        showStatus(4, false, false)
        refreshAmountAndCoupons()
    }

    /**
     * Shows the timeout status with the button visible and refreshes the amount and coupons.
     */
    override fun refreshView() {
        showStatus(3, true, true)
        refreshAmountAndCoupons()
    }

    /**
     * Hides the button, its shadow and both amount blocks plus the coupon list, for result states
     * that show no order details.
     */
    private fun hideExtraViews() {
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        totalValueLayout.visibility = View.GONE
        totalOriginalValueLayout.visibility = View.GONE
        couponAndPaymentLayout.visibility = View.GONE
    }

    /**
     * Pushes the title bar below the status bar by setting its top margin to the status-bar
     * height. The cast requires the title bar's parent to be a LinearLayout.
     */
    private fun adjustTitleBarMargin() {
        val layoutParams = titleBarLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = CJPayBasicUtils.getStatusBarHeight(context)
        titleBarLayout.layoutParams = layoutParams
    }

    /**
     * Sets up the pre-result state: a close icon on the back view, an enabled button, the centred
     * loading layer, and the status-bar offset on the title bar.
     */
    override fun showLoading() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        setButtonEnabled(true)
        showLoadingLayout()
        adjustTitleBarMargin()
    }

    /**
     * Shows one row per payment_desc_infos entry. With no bean or an empty list the whole block is
     * hidden, so stale rows from an earlier bean are not left visible.
     */
    private fun updateCouponList() {
        if (couponAndPaymentLayout == null) {
            return
        }
        if (tradeQueryBean != null && tradeQueryBean!!.data.payment_desc_infos.size > 0) {
            populateCouponList(tradeQueryBean!!.data.payment_desc_infos)
            couponAndPaymentLayout.visibility = View.VISIBLE
            return
        }
        couponAndPaymentLayout.visibility = View.GONE
    }

    /**
     * Centres a 153dp block vertically through top padding. For example, with a screen height of
     * 1920 and dipToPx returning 459, the top padding is (1920 - 459) / 2 = 730.
     */
    private fun showLoadingLayout() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        loadingOuterLayout.setPadding(0, (CJPayBasicUtils.getScreenHeight(context) - CJPayBasicUtils.dipToPx(context, 153f)) / 2, 0, 0)
    }

    /**
     * Uses the host-supplied title when it is non-empty and falls back to the default result
     * string when it is null or empty.
     */
    private fun setTitleText() {
        middleTitle.text = if (!TextUtils.isEmpty(CounterBeanHolder.hostInfo?.titleStr)) {
            CounterBeanHolder.hostInfo?.titleStr
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
    }

    /**
     * Joins two string resources with a full-width comma into one toast, then after 1500 ms
     * reports onQueryNotSuccess. The delay gives the toast time to show, and the isFinishing check
     * skips the callback if the Activity is already closing. The cast assumes context is an
     * Activity.
     */
    private fun showMwebPendingToast() {
        var showStr = context.resources.getString(R.string.cj_pay_query_result_not_success)
        showStr += "，" + context.resources.getString(R.string.cj_pay_going_to_confirm)
        CJPayBasicUtils.showToast(context, showStr, 0)
        rootLayout.postDelayed(
            {
                if (context != null && !(context as Activity).isFinishing) {
                    completeCallback?.onQueryNotSuccess()
                }
            }, 1500
        )
    }

    /**
     * Shows the formatted amount only when it is above zero; zero or a negative value hides the
     * block. Without a bean the visibility is left as it was.
     */
    private fun updateTotalAmount() {
        if (tradeQueryBean != null && totalValue != null && totalValueLayout != null) {
            if (tradeQueryBean!!.data.trade_info.amount > 0L) {
                totalValue.text = CJPayBasicUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                totalValueLayout.visibility = View.VISIBLE
            } else {
                totalValueLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Once the request limit is reached the status stops polling and settles. A wx trade with
     * trade type MWEB gets the toast-and-callback path and returns before any status is drawn.
     * Every other case shows status 2 with neither loading nor button. Below the limit another
     * query is simply scheduled.
     */
    override fun showProcessing() {
        if (counterController != null && counterController!!.isMaxRequestReached) {
            if (context != null) {
                val ptcode = tradeQueryBean?.data?.trade_info?.ptcode
                if (ptcode == "wx") {
                    val tradeType = CounterBeanHolder.payCashDeskResponse?.data?.pay_params?.trade_type
                    if (tradeType == "MWEB") {
                        showMwebPendingToast()
                        return
                    }
                }
            }
            showStatus(2, false, false)
            refreshAmountAndCoupons()
        } else {
            if (counterController != null) {
                counterController!!.scheduleRequest()
            }
        }
    }

    /**
     * The order matters here. showStatus hides the button (isButtonShow is false), sets its text
     * to the acknowledge string and shows the back arrow at its end, so the button must be shown,
     * its text replaced, and the back arrow hidden only after showStatus returns.
     */
    override fun onConfirm() {
        showStatus(1, false, false)
        backView.visibility = View.GONE
        statusButton.visibility = View.VISIBLE
        if (context != null) {
            statusButton.text = context.resources.getString(R.string.cj_pay_integrated_result_completed_tip)
        }
        // This re-wires the click after the text change, so the handler reports the completion
        // label rather than the text set inside showStatusContent.
        statusButton.setDebouncedClick {
            textCallback?.onText(statusButton.text.toString())
        }
        refreshAmountAndCoupons()
        // Automatic exit comes from cashdesk_show_conf.remain_time_s. For example, 3 schedules a
        // back press after 3000 ms and 0 presses back at once. A negative value, or the default -1
        // when there is no cashDeskResponse, leaves the page open.
        var autoQuitTime = -1
        if (CounterBeanHolder.cashDeskResponse != null) {
            autoQuitTime = CounterBeanHolder.cashDeskResponse!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        if (autoQuitTime > 0) {
            scheduleBackPress((autoQuitTime * 1000).toLong())
        } else if (autoQuitTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Posts on rootLayout so the back press runs on the UI thread after the delay. It is skipped
     * if the Activity is already finishing by then.
     */
    private fun scheduleBackPress(delayMillis: Long) {
        rootLayout.postDelayed(
            {
                if (context != null && !(context as Activity).isFinishing) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                }
            }, delayMillis
        )
    }

    /**
     * Sets the button's enabled state and text colour (one hex colour when enabled, a grey one
     * when disabled). It also applies the DIN bold typeface to the currency unit when one is
     * available.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        if (statusButton == null) {
            return
        }
        statusButton.isEnabled = enabled
        CJPayTypefaceUtils.getDinBoldTypeface(context)?.let {
            totalUnit.typeface = it
        }
        statusButton.setTextColor(Color.parseColor(if (enabled) "#2a90d7" else "#999999"))
    }

    /**
     * The error code GW400008 ends the flow: it resets state, sets result code 108 and closes all
     * pages. Any other code follows the same limit rule as showProcessing, but once the limit is
     * reached it hides the order details and shows status 2 with its button.
     */
    override fun showMessage(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                resetState()
                // report result code 108 and close the pages
                CJPayCallBackCenter.getInstance().setResultCode(108)
                CJPayPageCloser.closeAll()
            }

            else -> {
                if (counterController != null && counterController!!.isMaxRequestReached) {
                    hideExtraViews()
                    showStatus(2, false, true)
                } else {
                    if (counterController != null) {
                        counterController!!.scheduleRequest()
                    }
                }
            }
        }
    }

    /**
     * Removes all old rows first so that repeated refreshes do not stack duplicates. Then it
     * inflates one row per entry, hides a side whose text is empty, and adds the rows at full
     * width in list order.
     */
    private fun populateCouponList(bannerTypeDescList: ArrayList<TradeQueryBean.PayInfo>) {
        if (context == null) {
            return
        }
        couponAndPaymentLayout.removeAllViews()
        if (bannerTypeDescList.size > 0) {
            for (i in 0 until bannerTypeDescList.size) {
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.cj_pay_item_coupon_and_payment_layout, null)
                val leftTitle: TextView = view.findViewById(R.id.cj_pay_left_title)
                val rightTitle: TextView = view.findViewById(R.id.cj_pay_right_title)
                if (!TextUtils.isEmpty(bannerTypeDescList[i].name)) {
                    leftTitle.text = bannerTypeDescList[i].name
                    leftTitle.visibility = View.VISIBLE
                } else {
                    leftTitle.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(bannerTypeDescList[i].desc)) {
                    rightTitle.text = bannerTypeDescList[i].desc
                    rightTitle.visibility = View.VISIBLE
                } else {
                    rightTitle.visibility = View.GONE
                }
                // When color_type is "1" the right text is red; any other value, including null,
                // makes it dark. The left text is grey either way.
                if ("1" == bannerTypeDescList[i].color_type) {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                } else {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))
                }
                couponAndPaymentLayout.addView(view, layoutParams)
            }
        }
    }

    // status: 1 succeed, 2 processing, 3 timeout, 4 failed, 5 network timeout
    private fun showStatus(status: Int, isLoadingShow: Boolean, isButtonShow: Boolean) {
        // Since && binds tighter than ||, this returns when context is null, or when there is no
        // tradeQueryBean and the status is not 5. For example, status 2 with a null bean changes
        // nothing, while status 5 with a null bean still draws.
        if (tradeQueryBean == null && status != 5 || context == null) {
            return
        }
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        when (status) {
            1 -> {
                showStatusContent(
                    R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed),
                    isLoadingShow, isButtonShow
                )
                // The brand-promotion setting swaps the static icon for a frame animation and
                // starts it. The cast requires that drawable to be an animation-list. Without the
                // setting, the static icon and green background are set again.
                val brandPromotionStyle = CJPaySettingsManager.getInstance().brandPromotion
                if (brandPromotionStyle.show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (statusIcon.drawable as AnimationDrawable).start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_green))
                }
            }

            4 -> {
                showStatusContent(
                    R.drawable.cj_pay_icon_pay_failed,
                    R.color.cj_pay_color_red,
                    context.resources.getString(R.string.cj_pay_integrated_failed),
                    isLoadingShow, isButtonShow
                )
            }

            2 -> {
                showStatusContent(
                    R.drawable.cj_pay_icon_pay_processing,
                    R.color.cj_pay_color_blue_4c99f3,
                    context.resources.getString(R.string.cj_pay_integrated_processing),
                    isLoadingShow, isButtonShow
                )
            }

            3 -> {
                showStatusContent(
                    R.drawable.cj_pay_icon_pay_timeout,
                    R.color.cj_pay_color_orange,
                    context.resources.getString(R.string.cj_pay_integrated_timeout),
                    isLoadingShow, isButtonShow
                )
            }

            // The network-timeout status sets its views directly instead of through
            // showStatusContent, and always shows the acknowledge button and shadow whatever
            // isButtonShow says.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_orange))
                statusView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                statusButton.setDebouncedClick {
                    textCallback?.onText(statusButton.text.toString())
                }
            }
        }
        // This runs for every status that passes the guard, so a back arrow hidden before the call
        // becomes visible again.
        resetState()
        backView.visibility = View.VISIBLE
    }


    /**
     * Applies the icon, its background colour and the status text, labels the button with the
     * acknowledge string and wires its click to report that label. isButtonShow alone decides
     * whether the button and its shadow are visible.
     */
    private fun showStatusContent(
        statusIconId: Int, statusIconBg: Int, statusStr: String,
        isLoadingShow: Boolean, isButtonShow: Boolean
    ) {
        statusIcon.setImageResource(statusIconId)
        statusIconLayout.setBackgroundColor(context.resources.getColor(statusIconBg))
        if (context == null) {
            return
        }
        statusView.text = statusStr
        statusButton.text = context.resources.getString(R.string.cj_pay_i_know)
        statusButton.setDebouncedClick {
            textCallback?.onText(statusButton.text.toString())
        }
        if (isButtonShow) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    override fun setLoadingVisible(isVisible: Boolean) {

    }


}
