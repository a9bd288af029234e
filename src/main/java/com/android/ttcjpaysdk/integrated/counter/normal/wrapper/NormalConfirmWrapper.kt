/*
 * Drives the normal confirm-payment screen. It looks up its child views once at construction, and
 * then bindData fills in the product name, title, amount and button text from the checkout
 * response. The overrides toggle the full-screen loading overlay, the button spinner, the back
 * icon and the button's enabled state. updateTime swaps the centered title for a smaller,
 * screen-centered countdown string. The amount views and the button text both read
 * checkoutResponse and do nothing while it is null, so bindData calls them only after
 * bindBaseData.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.ktextension.toActivity
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.LoadingViewHelper
import com.android.ttcjpaysdk.base.ui.Utils.CashierTitleHelper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.normal.R
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

class NormalConfirmWrapper(contentView: View) : BaseConfirmWrapper(contentView) {
    private lateinit var rootView: RelativeLayout
    private lateinit var loadingView: CJPayLoadingView
    private lateinit var loadingOuterLayout: FrameLayout
    private lateinit var backView: ImageView
    private lateinit var titleView: TextView
    private lateinit var totalValueView: TextView
    private lateinit var unitView: TextView
    private lateinit var rightTextView: TextView
    private lateinit var totalValueLayout: RelativeLayout
    private lateinit var confirmButton: CJPayCustomButton
    private lateinit var paymentListView: RecyclerView
    private lateinit var confirmLoadingView: ProgressBar
    private lateinit var productNameView: TextView

    /**
     * Every lateinit view is resolved here, once, from contentView, so every override can use
     * these fields right after construction.
     */
    init {
        rootView = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        loadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        loadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        titleView = contentView.findViewById(R.id.cj_pay_middle_title)
        totalValueView = contentView.findViewById(R.id.cj_pay_total_value)
        unitView = contentView.findViewById(R.id.cj_pay_unit)
        rightTextView = contentView.findViewById(R.id.cj_pay_right_text_view)
        totalValueLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        confirmButton = contentView.findViewById(R.id.cj_pay_confirm)
        paymentListView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        confirmLoadingView = contentView.findViewById(R.id.cj_pay_confirm_loading)
        productNameView = contentView.findViewById(R.id.cj_pay_product_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_normal
    }

    override fun getPaymentList(): RecyclerView {
        return paymentListView
    }

    override fun getRootContentView(): View {
        return rootView
    }

    override fun bindListeners() {
        // Sets backInProgress before handing off to the activity's own back handling; when the
        // wrapper has no context, the tap does nothing at all.
        backView.setDebouncedClick {
            context?.let { ctx ->
                backInProgress = true
                ctx.toActivity()?.onBackPressed()
            }
        }
        // When no confirmListener is set, the tap is ignored.
        confirmButton.setDebouncedClick { confirmListener?.onConfirm() }
    }

    /**
     * Returns the screen to its idle look: the overlay and button spinner are hidden, the back
     * icon is shown, and the button gets its normal label instead of the blank loading one.
     */
    override fun resetLoadingState() {
        loadingOuterLayout.visibility = View.GONE
        backView.visibility = View.VISIBLE
        confirmLoadingView.visibility = View.GONE
        updateConfirmButtonText(false)
    }

    // 设置标题：居中
    override fun setupTitle() {
        // Clears the left margin and LEFT gravity that setCenteredTitle applies, so calling this
        // after updateTime restores the plain centered title.
        val lp = titleView.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(0, 0, 0, 0)
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        val hostInfo = ShareData.hostInfo
        // A non-empty host title wins; otherwise CashierTitleHelper picks the title, with the
        // payment string as its default.
        if (!TextUtils.isEmpty(hostInfo?.titleStr)) {
            titleView.text = ShareData.hostInfo?.titleStr
        } else {
            titleView.text =
                CashierTitleHelper.getCashierTitleOrDefault(context.resources.getString(R.string.cj_pay_payment))
        }
    }

    // 更新金额等UI显示
    private fun updateAmountViews() {
        if (checkoutResponse == null) return
        // This fallback colour is used both when the theme gives no amount colour and when
        // Color.parseColor rejects the given value (for example a malformed hex string) by
        // throwing an exception.
        var color = "#222222"
        try {
            if (TextUtils.isEmpty(checkoutResponse!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValueView.setTextColor(Color.parseColor(color))
                unitView.setTextColor(Color.parseColor(color))
            } else {
                totalValueView.setTextColor(Color.parseColor(checkoutResponse!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(checkoutResponse!!.data.cashdesk_show_conf.theme.amount_color))
            }
        } catch (e: Exception) {
            totalValueView.setTextColor(Color.parseColor(color))
            unitView.setTextColor(Color.parseColor(color))
        }

        // 设置字体
        val dinBoldTypeface = CJPayTypefaceUtils.getDinBoldTypeface(context)
        // Only the unit label gets the DIN bold face, and only when that typeface loads; otherwise
        // it keeps its default.
        if (dinBoldTypeface != null) {
            unitView.typeface = dinBoldTypeface
        }

        // 金额处理逻辑
        if (checkoutResponse!!.data.trade_info != null && checkoutResponse!!.data.trade_info.amount > 0) {
            // The formatted value and the unit appear only when trade_info is present and the
            // amount is positive; a zero, negative or absent amount hides both.
            totalValueView.text = CJPayBasicUtils.formatAmount(checkoutResponse!!.data.trade_info.amount)
            totalValueView.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        } else {
            totalValueView.visibility = View.GONE
            unitView.visibility = View.GONE
        }
    }

    override fun setConfirmEnabled(isEnabled: Boolean) {
        confirmButton.isEnabled = isEnabled
    }

    override fun updateTime(timeStr: String) {
        // Shows the countdown text in place of the title, in smaller grey type, until setupTitle
        // runs again.
        setCenteredTitle(timeStr)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        return
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            loadingOuterLayout.visibility = View.VISIBLE
        } else {
            loadingOuterLayout.visibility = View.GONE
        }
    }

    override fun canGoBack(): Boolean {
        return true
    }

    /**
     * data must not be null, because the product-name step dereferences it with !!. The title,
     * amount and button steps run after bindBaseData so that they see the new response.
     */
    override fun bindData(data: CheckoutResponseBean?) {
        // 绑定公共数据
        super.bindBaseData(data)

        // 设置返回按钮图标
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)

        // 设置商品名称
        productNameView.text = data!!.data.trade_info?.trade_name

        // 设置标题
        setupTitle()

        // 设置金额相关视图
        updateAmountViews()

        // 更新确认按钮文本
        updateConfirmButtonText(false)

        //初始化loading
        LoadingViewHelper(loadingOuterLayout)
    }

    override fun setConfirmLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            confirmLoadingView.visibility = View.VISIBLE
        } else {
            confirmLoadingView.visibility = View.GONE
        }
    }

    override fun setBackVisible(isVisible: Boolean) {
        if (isVisible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
    }

    private fun setCenteredTitle(title: String) {
        // 设置标题：居中
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // 计算标题所需宽度
        val textWidth = if (!TextUtils.isEmpty(title)) {
            titleView.paint.measureText(title)
        } else {
            0f
        }
        // 计算左边距
        val marginLeft = ((CJPayBasicUtils.getScreenWidth(context) - textWidth).toInt() / 2)
        // 设置文本及布局
        val lp = titleView.layoutParams as FrameLayout.LayoutParams
        // The margin is half the width the text leaves free, so with LEFT gravity the title sits
        // centered across the whole screen. For example, a 1080 px screen and 300 px of text give
        // a margin of (1080 - 300) / 2 = 390; an empty title measures 0 and gets half the screen
        // width.
        lp.setMargins(marginLeft, 0, 0, 0)
        lp.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        titleView.text = title
    }

    // 更新确认按钮文本
    override fun updateConfirmButtonText(isLoading: Boolean) {
        // Without a context or a checkout response, the button keeps whatever text it already has.
        if (context == null || checkoutResponse == null) return

        if (isLoading) {
            // The label is blank while loading; resetLoadingState and bindData call this with
            // false to put the real label back.
            confirmButton.text = ""
        } else {
            // 根据支付方式类型设置不同的按钮文案
            val buttonText = when (methodShowType) {
                3, 4 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
                2 -> {
                    if (TextUtils.isEmpty(checkoutResponse!!.data.cashdesk_show_conf.confirm_btn_desc))
                        context!!.resources.getString(R.string.cj_pay_confirm)
                    else checkoutResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                }

                else -> {
                    if (TextUtils.isEmpty(checkoutResponse!!.data.cashdesk_show_conf.confirm_btn_desc))
                        context!!.resources.getString(R.string.cj_pay_confirm)
                    else checkoutResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                }
            }

            confirmButton.text = buttonText

            // This check reads the shared ShareData response rather than checkoutResponse, and for
            // sign-and-pay it replaces whatever label was just chosen.
            if (ShareData.checkoutResponseBean.data.isSignAndPay()) {
                confirmButton.text =
                    context.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
            }
        }
    }

}
