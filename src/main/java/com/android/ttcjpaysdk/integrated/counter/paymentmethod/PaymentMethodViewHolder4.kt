/*
 * Binds one payment-method row: bind sizes the icon and sets its margins, lays out title and sub
 * title, then sets text colors, arrow and checkbox visibility, the loading spinner, and finally a
 * signed-withholding override. A single clickability rule, from the card state and the card number
 * check, drives the icon mask, text colors, click listeners and checkbox state. Subclasses can
 * override the color getters, bindIcon and createClickListener. Order inside bind matters, because
 * setLoading reads the arrow visibility that bindArrowAndCheckBox has just set.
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

open class PaymentMethodViewHolder4(itemView: View) : PaymentMethodViewHolder(itemView) {
    protected val context: Context = itemView.context
    private val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout) as FrameLayout
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon) as ImageView
    private val iconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask) as ImageView
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout) as LinearLayout
    private val title: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title) as TextView
    private val recommendIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon) as TextView
    private val subTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title) as TextView
    private val subTitleIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon) as TextView
    private val arrow: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow) as ImageView
    private val loading: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading) as ProgressBar
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox) as CJPayCircleCheckBox
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider) as View

    /**
     * Open so a subclass can return its own color; updateTextColors uses it for the title of a
     * clickable row, and for the sub title when the title is ellipsized.
     */
    open fun getSelectedTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    open fun getGrayTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_153)
    }

    open fun getDisabledTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_202)
    }

    private fun isCardNoValid(cardNo: String?): Boolean {
        return PaymentMethodUtil.isCardNoValid(cardNo)
    }

    /**
     * Passes the clickability result so the helper can show iconUnableMask over rows that cannot
     * be chosen.
     */
    open fun bindIcon(info: PaymentMethodInfo) {
        PaymentViewHelper.loadIcon(icon, iconUnableMask, info.icon_url,
                isClickable(info))
    }

    /**
     * Signed-withholding rows swallow the click; otherwise the click goes to methodItem, and
     * nothing happens if methodItem is null.
     */
    protected open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (paymentMethodInfo.is_sign_withholding) return
                methodItem?.onItemClick(paymentMethodInfo);
            }
        };
    }

    /**
     * Clickable only when the card is available or inactive and isCardNoValid returns false; an
     * available card for which the check returns true is not clickable.
     */
    protected fun isClickable(info: PaymentMethodInfo): Boolean {
        val isCardNoValid: Boolean = isCardNoValid(info.card_no)
        return (info.isCardAvailable() || info.isCardInactive()) && !isCardNoValid
    }

    /**
     * The spinner is hidden first and only ever replaces a visible arrow, so rows without an arrow
     * (balance, available quickpay) never show loading. It must run after bindArrowAndCheckBox,
     * which restores the arrow that an earlier loading state hid.
     */
    private fun setLoading(isLoading: Boolean) {
        loading.visibility = View.GONE
        if (arrow.visibility == View.VISIBLE) {
            if (isLoading) {
                arrow.visibility = View.GONE
                loading.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.VISIBLE
                loading.visibility = View.GONE
            }
        }
    }

    /**
     * Balance shows a checkbox only when available and never an arrow. Quickpay shows an arrow
     * when inactive, a checkbox when available and the card number check is false, otherwise
     * neither. Qrcode shows an arrow. Any other type shows a checkbox.
     */
    private fun bindArrowAndCheckBox(paymentMethodinfo: PaymentMethodInfo) {
        if ("balance" == paymentMethodinfo.paymentType) {
            arrow.visibility = View.GONE
            if (paymentMethodinfo.isCardAvailable()) {
                checkBox.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.GONE
            }
        } else if ("quickpay" == paymentMethodinfo.paymentType) {
            if (paymentMethodinfo.isCardInactive()) {
                arrow.visibility = View.VISIBLE
                checkBox.visibility = View.GONE
            } else if (paymentMethodinfo.isCardAvailable() && !isCardNoValid(paymentMethodinfo.card_no)) {
                arrow.visibility = View.GONE
                checkBox.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        } else if ("qrcode" == paymentMethodinfo.paymentType) {
            arrow.visibility = View.VISIBLE
            checkBox.visibility = View.GONE
        } else {
            arrow.visibility = View.GONE
            checkBox.visibility = View.VISIBLE
        }

        (bottomDivider.layoutParams as RelativeLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPx(context, 16.0f), 0, 0, 0)
    }

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info);
        // Fixes the icon box at 24dp before the icon is loaded into it.
        PaymentViewHelper.setIconSize(iconLayout, icon, iconUnableMask, CJPayBasicUtils.dipToPx(context, 24.0f))

        bindIcon(info)

        // Because && binds tighter than ||, the 16dp vertical margins apply when both title and
        // mark are empty, or both sub title and its icon are empty; any other row gets 18dp top
        // and bottom.
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark)
                || TextUtils.isEmpty(info.sub_title)
                && TextUtils.isEmpty(info.sub_title_icon)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPx(context, 16.0f),
                    CJPayBasicUtils.dipToPx(context, 16.0f), CJPayBasicUtils.dipToPx(context, 16.0f),
                    CJPayBasicUtils.dipToPx(context, 16.0f))
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPx(context, 16.0f),
                    CJPayBasicUtils.dipToPx(context, 18.0f), CJPayBasicUtils.dipToPx(context, 16.0f),
                    CJPayBasicUtils.dipToPx(context, 18.0f))
        }

        // The returned flag says the title was ellipsized within the 120 width; quickpay rows are
        // flagged to the helper separately.
        val needEllipse: Boolean = PaymentViewHelper.bindTitleView(context, title, recommendIcon,
                info.title, info.mark, 120.0f,
                "quickpay" == info.paymentType)

        PaymentViewHelper.setTitleText(context, recommendIcon, info.mark)
        // when the title is ellipsized, the part inside its brackets is handed to the sub title
        PaymentViewHelper.bindSubTitleView(context, subTitle, subTitleIcon, info.sub_title_icon,
                info.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPx(context, 108.0f),
                isCardNoValid(info.card_no), if (needEllipse) {
            // Splits on full-width and ASCII brackets (and '|') and takes the second piece, so a
            // title "Card (1234)" yields "1234" for the sub title.
            info.title.split("[（|）|(|)]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().get(1)
        } else {
            null
        });

        // Colors depend on needEllipse, so they are applied after the title has been measured.
        updateTextColors(info, needEllipse)
        bindArrowAndCheckBox(info)
        bottomDivider.visibility = View.VISIBLE
        setLoading(info.isLoading)
        // Runs last so the signed label and its colors replace the mark and the style that
        // updateTextColors gave recommendIcon.
        if (info.is_sign_withholding) {
            PaymentViewHelper.setTitleText(context, recommendIcon, context.resources.getString(R.string.cj_pay_counter_outer_pay_signed));
            CashdeskStyleHelper.applyColors(recommendIcon, context, "#7E161823", "#7E161823",
                    "#00000000", 2.0f);
            checkBox.setSignedState()
        }
    }

    /**
     * Splits rows into clickable and disabled, setting colors, listeners and checkbox state
     * together so a recycled holder never keeps the previous row's listener or check mark.
     */
    private fun updateTextColors(paymentMethodInfo: PaymentMethodInfo, needEllipse: Boolean) {
        val clickable: Boolean = isClickable(paymentMethodInfo)
        // Both tag views get the same style, switched by clickability.
        CashdeskStyleHelper.applyStyle(recommendIcon, context, clickable, 5)
        CashdeskStyleHelper.applyStyle(subTitleIcon, context, clickable, 5)
        if (clickable) {
            val grayTextColor: Int = getGrayTextColor()
            val selectedTextColor: Int = getSelectedTextColor()
            title.setTextColor(selectedTextColor);
            try {
                val counterData = CounterBeanHolder.instance;
                // A non-empty theme color from CounterBeanHolder overrides the gray sub title
                // color, but an ellipsized title's bracket text always uses the selected color.
                if (counterData != null && !TextUtils.isEmpty(counterData?.data?.cashdesk_show_conf?.theme?.pay_type_msg_color)) {
                    subTitle.setTextColor(if (!needEllipse) Color.parseColor(counterData?.data?.cashdesk_show_conf?.theme?.pay_type_msg_color) else selectedTextColor);
                } else {
                    subTitle.setTextColor(if (!needEllipse) grayTextColor else selectedTextColor);
                }
            } catch (exp: Exception) {
                subTitle.setTextColor(if (!needEllipse) grayTextColor else selectedTextColor);
            }
            checkBox.setEnabled(true);
            // The whole row and the checkbox each get their own listener, so a tap on either
            // reaches onItemClick.
            itemView.setOnClickListener(createClickListener(paymentMethodInfo));
            checkBox.setOnClickListener(createClickListener(paymentMethodInfo))
            checkBox.setWithCircleWhenUnchecked(true);
            checkBox.setChecked(paymentMethodInfo.isChecked);
        } else {
            val disabledTextColor: Int = getDisabledTextColor()
            title.setTextColor(disabledTextColor);
            subTitle.setTextColor(disabledTextColor);
            checkBox.setEnabled(false);
            itemView.setOnClickListener(null);
            checkBox.setOnClickListener(null);
            checkBox.setWithCircleWhenUnchecked(false);
            checkBox.setChecked(false);
        }
    }
}
