/*
 * Binds one payment method row in the counter list. bind lets the parent bind first, then sizes
 * and loads the icon, splits the title, fills the subtitle and voucher label, sets colours and
 * click handling, and finally chooses the arrow, checkbox or loading spinner by payment type. The
 * result of isAvailable drives the icon mask, the text colours and whether clicks are wired at
 * all. Subclasses override bindIcon and createClickListener to change how the icon is drawn and
 * how clicks behave.
 */
package com.android.ttcjpaysdk.integrated.counter.paymentmethod

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CashdeskStyleHelper
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentMethodUtil
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentViewHelper

open class PaymentMethodViewHolder3(itemView: View) : PaymentMethodViewHolder(itemView) {

    protected val context: Context = itemView.context
    private val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    /**
     * Protected so subclasses can draw their own icon and mask in bindIcon.
     */
    protected val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    protected val unableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    private val title: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrow: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loading: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)


    open fun bindIcon(data: PaymentMethodInfo) {
        PaymentViewHelper.loadIcon(icon, unableMask, data.icon_url, isAvailable(data))
    }

    /**
     * Quickpay rows report onItemClick and addspecificcard rows report onItemSelect. Every other
     * type, including addnormalcard, does nothing on click.
     */
    open fun createClickListener(data: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (data.paymentType) {
                    "quickpay" -> {
                        subInfo?.onItemClick(data)
                    }
                    "addspecificcard" -> {
                        subInfo?.onItemSelect(data)
                    }
                }
            }
        }
    }


    /**
     * A row counts as available only when the card is available and its number passes the invalid
     * check. For example, an available card with an invalid number still gives false.
     */
    protected fun isAvailable(data: PaymentMethodInfo): Boolean {
        val hasInvalidCardNo = PaymentMethodUtil.isCardNoInvalid(data.card_no)
        return data.isCardAvailable() && !hasInvalidCardNo
    }

    /**
     * A non-empty voucher label replaces the subtitle by hiding it and showing the label. An empty
     * label only hides the label view, so subtitle visibility stays as bindSubTitleView left it.
     */
    private fun bindVoucher(data: PaymentMethodInfo?) {
        data ?: return
        if (TextUtils.isEmpty(data.voucher_info.vouchers_label)) {
            subTitleIcon.visibility = View.GONE
        } else {
            subTitle.visibility = View.GONE
            subTitleIcon.visibility = View.VISIBLE
            subTitleIcon.text = data.voucher_info.vouchers_label
        }
    }

    /**
     * Quickpay rows show the checkbox only when the row is checked and its number is valid. Both
     * add-card types show the arrow, and every other type shows the checkbox. In all cases the
     * divider's left margin is set to 16dp.
     */
    private fun updateArrowAndCheckBox(data: PaymentMethodInfo) {
        if ("quickpay" == data.paymentType) {
            if (data.isChecked && !PaymentMethodUtil.isCardNoInvalid(data.card_no)) {
                arrow.visibility = View.GONE
                checkBox.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        } else if ("addnormalcard" == data.paymentType || "addspecificcard" == data.paymentType) {
            arrow.visibility = View.VISIBLE
            checkBox.visibility = View.GONE
        } else {
            arrow.visibility = View.GONE
            checkBox.visibility = View.VISIBLE
        }
        var lp = bottomDivider.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(CJPayBasicUtils.dipToPX(context, 16f), 0, 0, 0)
    }

    override fun bind(data: PaymentMethodInfo) {
        super.bind(data)
        PaymentViewHelper.setIconSize(iconLayout, icon, unableMask, CJPayBasicUtils.dipToPX(context, 24f))
        // bindIcon is open, so a subclass such as the add-card holder replaces icon loading at
        // this step.
        bindIcon(data)
        PaymentViewHelper.applyIconLayoutMargins(context, data, iconLayout)
        //绑定标题
        var hasSplit = PaymentViewHelper.bindTitleView(context, title, recommendIcon, data.title, data.mark, 120f, "quickpay" == data.paymentType)
        PaymentViewHelper.setTitleText(context, recommendIcon, data.mark)
        // text inside the brackets of the title
        var cards = if (hasSplit) {
            // Splits on full-width or ASCII brackets and takes the piece after the first one. For
            // a title Bank(1234) the pieces are Bank and 1234, so 1234 is passed to
            // bindSubTitleView.
            Regex("[\uff08|\uff09|(|)]").split(data.title, 0)[1]
        } else {
            null
        }
        // The subtitle's width limit is the screen width minus 96dp.
        PaymentViewHelper.Companion.bindSubTitleView(context, subTitle, subTitleIcon, data.sub_title_icon, data.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 96f), PaymentMethodUtil.isCardNoInvalid(data.card_no), cards)
        bindVoucher(data)
        checkBox.isChecked = data.isChecked
        loading.visibility = View.GONE
        updateTextColors(data, hasSplit)

        updateArrowAndCheckBox(data)

        // This runs after updateArrowAndCheckBox, so for add-card rows the loading flag overrides
        // the arrow choice made there. While loading, the spinner replaces the arrow.
        if ("addnormalcard" == data.paymentType || "addspecificcard" == data.paymentType) {
            if (data.isShowLoading) {
                arrow.visibility = View.GONE
                loading.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.VISIBLE
                loading.visibility = View.GONE
            }
        }
    }


    /**
     * Available rows get the black_34 title colour and click listeners on both the row and the
     * checkbox. Their subtitle uses the theme's pay_type_msg_color when it is set, otherwise
     * #999999, but a split title makes the subtitle use the title colour instead. Unavailable rows
     * turn both texts grey, disable the checkbox and clear both listeners.
     */
    private fun updateTextColors(data: PaymentMethodInfo, hasSplit: Boolean) {
        val targetHead = isAvailable(data)
        CashdeskStyleHelper.applyLabelStyle(recommendIcon, context, targetHead, 5)
        CashdeskStyleHelper.applyLabelStyle(subTitleIcon, context, targetHead, 5)
        if (targetHead) {
            val white = context.resources.getColor(R.color.cj_pay_color_black_34)
            title.setTextColor(white)
            // A theme colour string that Color.parseColor cannot parse throws, and the catch falls
            // back to #999999.
            try {
                if (CounterBeanHolder.counterBean != null && !TextUtils.isEmpty(CounterBeanHolder.counterBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    subTitle.setTextColor(if (hasSplit) white else Color.parseColor(CounterBeanHolder.counterBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color))
                } else {
                    subTitle.setTextColor(if (hasSplit) white else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitle.setTextColor(if (hasSplit) white else Color.parseColor("#999999"))
            }

            checkBox.isEnabled = true
            // The row and the checkbox each get their own listener instance, built from the same
            // data.
            itemView.setOnClickListener(createClickListener(data))
            checkBox.setOnClickListener(createClickListener(data))
        } else {
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            checkBox.isEnabled = false
            itemView.setOnClickListener(null)
            checkBox.setOnClickListener(null)
        }
    }

}
