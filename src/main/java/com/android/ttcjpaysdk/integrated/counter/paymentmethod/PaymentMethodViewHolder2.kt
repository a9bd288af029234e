/*
 * Binds one payment-method entry to a row that has two layouts. The merged layout is fed by the
 * tt_ fields, and the main layout by icon, title, mark, sub title, card and voucher data. bind
 * first calls the parent's bind and fills the merged layout. It then fills the main icon, title,
 * checkbox, text colors, sub title, voucher label and card banner, and last sets the arrow margins
 * and the bottom divider. isMethodEnabled, built from card availability and card number, drives
 * label styles, text colors and the divider. Loading indicators read static flags on
 * CounterAdapter, and banner and theme data come from the shared
 * CounterBeanHolder.counterResponseBean.
 */
package com.android.ttcjpaysdk.integrated.counter.paymentmethod

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.SafeClickListener
import com.android.ttcjpaysdk.integrated.counter.CashdeskStyleHelper
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.adapter.CounterAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentMethodUtil
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentViewHelper
import com.android.ttcjpaysdk.integrated.counter.helper.VoucherHelper

open class PaymentMethodViewHolder2(itemView: View) : PaymentMethodViewHolder(itemView) {
    /**
     * Taken once from itemView and used for resources, dp-to-px conversion and screen width
     * throughout binding.
     */
    protected val context: Context = itemView.context

    //main
    private val iconLayout: FrameLayout = itemView.findViewById(
        R.id.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val iconUnableMask: ImageView = itemView.findViewById(
        R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(
        R.id.cj_pay_payment_method_content_layout)
    private val titleView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIcon: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_recommend_icon)
    private val subTitleView: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_sub_title_icon)
    /**
     * Holds the result of bindSubTitleView from the current bind; it is read later in the same
     * bind only to choose 11dp or 16dp vertical arrow margins.
     */
    private var isTitleWrapped = false
    private val arrowIcon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val arrowLoading: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(
        R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    //bind
    private val mergeIconLayout: FrameLayout = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_icon_layout)
    private val mergeIcon: ImageView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_icon)
    private val mergeIconUnableMask: ImageView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_icon_unable_mask)
    private val guideSection: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_guide_section)
    private val middleDivider: View = itemView.findViewById(R.id.cj_pay_middle_divider)
    private val detailSection: FrameLayout = itemView.findViewById(
        R.id.cj_pay_payment_detail_section)
    private val mergeTitleView: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_title)
    private val mergeRecommendIcon: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_recommend_icon)
    private val mergeSubTitleView: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_sub_title)
    private val mergeSubTitleIcon: TextView = itemView.findViewById(
        R.id.cj_pay_payment_method_merge_sub_title_icon)

    //discount
    private val discountMoreLayout: ViewGroup = itemView.findViewById(
        R.id.cj_pay_discount_more_layout)
    private val discountMoreArrow: View = itemView.findViewById(
        R.id.cj_pay_icon_discount_more_arrow)
    private val discountMoreText: TextView = itemView.findViewById(R.id.cj_pay_discount_more_tv)
    private val discountMoreButton: TextView = itemView.findViewById(R.id.cj_pay_discount_more_btn)
    private val discountMoreLoading: ProgressBar = itemView.findViewById(
        R.id.cj_pay_discount_more_loading)

    /**
     * Color for the enabled title, and also for the sub title when the title wraps; open so a
     * subclass can return another color.
     */
    open fun getDefaultTextColor(): Int {
        return context.getResources().getColor(R.color.cj_pay_color_black_34)
    }

    private fun isCardNumberInvalid(cardNumber: String): Boolean {
        return PaymentMethodUtil.isInvalidCardNo(cardNumber)
    }

    /**
     * Row and checkbox clicks go to onItemClick, banner clicks to onItemDetail, and detail or
     * arrow clicks to onItemSelect. Each listener captures the info of its own bind, so a rebind
     * replaces it.
     */
    private fun createSelectClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener { methodItem?.onItemClick(info) }
    }

    private fun createDiscountMoreClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener { methodItem?.onItemDetail(info) }
    }

    private fun createDetailClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : SafeClickListener() {
            override fun doClick(v: View?) {
                methodItem?.onItemSelect(info)
            }
        }
    }

    /**
     * Enabled needs both isCardAvailable and a card_no that PaymentMethodUtil does not flag. For
     * example, an available card whose number is flagged counts as disabled.
     */
    private fun isMethodEnabled(info: PaymentMethodInfo): Boolean {
        val isCardNumberInvalid = isCardNumberInvalid(info.card_no)
        return info.isCardAvailable && !isCardNumberInvalid
    }

    /**
     * With a null info or an empty vouchers_label nothing changes, and the sub title views keep
     * what bindSubTitleView set.
     */
    private fun bindVoucherLabel(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            return
        }

        // With a non-empty mark, recommendIcon already holds the mark, so the label only replaces
        // subTitleIcon's text and its visibility is left as it was; otherwise layoutTitleText
        // picks where the label goes.
        if (!TextUtils.isEmpty(info.mark)) {
            subTitleIcon.setText(info.voucher_info.vouchers_label)
        } else {
            layoutTitleText(
                titleView,
                recommendIcon,
                subTitleView,
                subTitleIcon,
                info.voucher_info.vouchers_label)
        }
    }

    /**
     * Returns whether the banner is shown. That needs a non-null response bean and info, an empty
     * voucher label, and non-empty banner text and button label. With a null bean or info, it
     * returns false without touching the banner views.
     */
    private fun bindCardBanner(info: PaymentMethodInfo?): Boolean {
        if (CounterBeanHolder.counterResponseBean != null && info != null) {
            val promotionInfo =
                VoucherHelper.getCardBannerInfo(CounterBeanHolder.counterResponseBean)
            val methodMoreShow = TextUtils.isEmpty(info.voucher_info.vouchers_label) &&
                    !TextUtils.isEmpty(promotionInfo.card_banner) &&
                    !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
            if (methodMoreShow) {
                discountMoreLayout.visibility = View.VISIBLE
                discountMoreArrow.visibility = View.VISIBLE
                discountMoreText.text = promotionInfo.card_banner
                discountMoreButton.text = promotionInfo.card_banner_button_label
                discountMoreLayout.setOnClickListener(createDiscountMoreClickListener(info))
            } else {
                discountMoreLayout.visibility = View.GONE
                discountMoreArrow.visibility = View.GONE
                discountMoreLayout.setOnClickListener(null)
            }
            // The loading flag is applied whether or not the banner is shown: while loading, the
            // button text is blanked behind the spinner, and afterwards the label is written back.
            if (CounterAdapter.isDiscountLoading()) {
                discountMoreLoading.visibility = View.VISIBLE
                discountMoreButton.text = ""
            } else {
                discountMoreLoading.visibility = View.GONE
                discountMoreButton.text = promotionInfo.card_banner_button_label
            }
            return methodMoreShow
        } else {
            return false
        }
    }

    override fun bind(info: PaymentMethodInfo) {
        // Parent binding runs first; everything below writes over or adds to the views it set.
        super.bind(info)

        PaymentViewHelper.setIconSize(
            mergeIconLayout,
            mergeIcon,
            mergeIconUnableMask,
            CJPayBasicUtils.dipToPX(context, 24f))
        PaymentViewHelper.loadIcon(mergeIcon, mergeIconUnableMask, info.tt_icon_url, true)

        // The merged title uses a 120f limit and false for the last flag, unlike the main title,
        // which passes 130f for addcard and marks quickpay.
        PaymentViewHelper.bindTitleView(
            context,
            mergeTitleView,
            mergeRecommendIcon,
            info.tt_title,
            info.tt_mark,
            120f,
            false)
        CashdeskStyleHelper.setLabelStyle(
            mergeRecommendIcon,
            context,
            isMethodEnabled(info),
            5)
        // setTitleText runs after bindTitleView with the same tt_mark, so the label text is
        // settled before the next step.
        PaymentViewHelper.setTitleText(context, mergeRecommendIcon, info.tt_mark)

        // The sub title width is the screen width less 96dp. For example, on a 1080px screen at
        // density 3 this gives 1080 - 288 = 792px.
        PaymentViewHelper.bindSubTitleView(
            context,
            mergeSubTitleView,
            mergeSubTitleIcon,
            info.tt_sub_title_icon,
            info.tt_sub_title,
            CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                context,
                96f),
            false,
            null)
        CashdeskStyleHelper.setLabelStyle(
            mergeSubTitleIcon,
            context,
            isMethodEnabled(info),
            5)

        // The icon gets 18dp top and bottom margins only when both a title part (tt_title or
        // tt_mark) and a sub title part (tt_sub_title or tt_sub_title_icon) exist; otherwise all
        // four margins are 16dp.
        if ((!TextUtils.isEmpty(info.tt_title) || !TextUtils.isEmpty(info.tt_mark)) && (!TextUtils.isEmpty(
                info.tt_sub_title
            ) || !TextUtils.isEmpty(info.tt_sub_title_icon))
        ) {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f))
        } else {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f))
        }

        PaymentViewHelper.setIconSize(
            iconLayout,
            icon,
            iconUnableMask,
            CJPayBasicUtils.dipToPX(context, 24f))
        // Three icon cases. addcard shows a fixed drawable in a visible icon layout and pads the
        // content 30dp on the left. A non-empty icon_url tags both views with the URL and loads it
        // with the enabled mask, yet keeps iconLayout gone. Anything else clears tags and image
        // and hides the layout.
        if ("addcard" == info.paymentType) {
            icon.setTag(null)
            iconUnableMask.setTag(null)
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            iconUnableMask.visibility = View.GONE
            iconLayout.visibility = View.VISIBLE
            contentLayout.setPadding(CJPayBasicUtils.dipToPX(context, 30f), 0, 0, 0)
        } else if (!TextUtils.isEmpty(info.icon_url)) {
            icon.setTag(info.icon_url)
            iconUnableMask.setTag(info.icon_url)
            PaymentViewHelper.loadIconWithMask(
                info.icon_url,
                icon,
                iconUnableMask,
                isMethodEnabled(info))
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        } else {
            icon.setTag(null)
            iconUnableMask.setTag(null)
            icon.setImageBitmap(null)
            iconUnableMask.visibility = View.GONE
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        }

        // Only the quickpay type passes true to bindTitleView; its result, isWrapped, then drives
        // text colors and the bracket split below.
        val providedSub = "quickpay" == info.paymentType
        val isWrapped = PaymentViewHelper.bindTitleView(
            context,
            titleView,
            recommendIcon,
            info.title,
            info.mark,
            if ("addcard" == info.paymentType) 130f else 120f,
            providedSub)
        PaymentViewHelper.setTitleText(context, recommendIcon, info.mark)

        // Checkbox state is reset from info.isChecked on every bind, so a recycled row does not
        // keep a stale check.
        checkBox.setWithCircleWhenUnchecked(true)
        checkBox.setChecked(info.isChecked)

        // The merged title is always black_34, whether or not the method is enabled.
        mergeTitleView.setTextColor(
            context.getResources().getColor(R.color.cj_pay_color_black_34))

        // bindTextColors must follow bindTitleView, because the sub title color depends on
        // isWrapped.
        bindTextColors(info, isWrapped)

        if (CounterAdapter.isMethodLoading()) {
            arrowIcon.visibility = View.GONE
            arrowLoading.visibility = View.VISIBLE
        } else {
            arrowIcon.visibility = View.VISIBLE
            arrowLoading.visibility = View.GONE
        }

        // addcard reserves 122dp, and every other type 96dp. For example, on a 1080px screen at
        // density 3: 1080 - 366 = 714px for addcard, and 792px otherwise.
        val subWidth = CJPayBasicUtils.getScreenWidth(context) - if ("addcard" == info.paymentType) {
            CJPayBasicUtils.dipToPX(context, 122f)
        } else {
            CJPayBasicUtils.dipToPX(context, 96f)
        }
        val isCardInvalid = isCardNumberInvalid(info.card_no)
        var firstTitle: String? = null
        // The split uses both full-width and ASCII parentheses, plus '|', since it sits inside the
        // character class. For example, "Bank（1234）" splits to ["Bank", "1234"], so firstTitle is
        // "1234".
        if (isWrapped) {
            //获取title的第二部分
            val parts = info.title.split("[（|）|(|)]".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            firstTitle = parts[1]
        }
        // The wrapped bracket text and the card-invalid flag go to bindSubTitleView, and its
        // returned flag becomes isTitleWrapped for the arrow margins.
        isTitleWrapped = PaymentViewHelper.bindSubTitleView(
            context,
            subTitleView,
            subTitleIcon,
            info.sub_title_icon,
            info.sub_title,
            subWidth,
            isCardInvalid,
            firstTitle)
        // The voucher label is bound after the sub title, so it can overwrite the sub title icon
        // and visibility that bindSubTitleView just set.
        bindVoucherLabel(info)
        //判断是否展示其次折扣项
        val discountMoreShow = bindCardBanner(info)

        // Detail section and arrow each get their own listener instance, both routing to
        // onItemSelect.
        detailSection.setOnClickListener(createDetailClickListener(info))
        arrowIcon.setOnClickListener(createDetailClickListener(info))

        // The guide section is hidden only for addcard with is_hide_merge_guide_section set; every
        // other case shows it.
        if ("addcard" == info.paymentType) { // 添加新卡
            if (info.is_hide_merge_guide_section) {
                guideSection.visibility = View.GONE
            } else {
                guideSection.visibility = View.VISIBLE
            }
        } else {
            guideSection.visibility = View.VISIBLE
        }

        // Arrow and spinner share margins: 0 left, 16dp right, and 16dp top and bottom, or 11dp
        // top and bottom when the sub title reported wrapping.
        if (!isTitleWrapped) {
            (arrowIcon.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f))
            (arrowLoading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f))
        } else {
            (arrowIcon.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 11f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 11f))
            (arrowLoading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 11f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 11f))
        }
        // Runs last because it needs the banner result computed above.
        updateBottomDivider(info, discountMoreShow)
    }

    private fun updateBottomDivider(info: PaymentMethodInfo?, discook: Boolean) {
        // && binds before ||, so the divider is hidden when info is non-null and disabled, or when
        // discook is true. A null info with false discook leaves it visible.
        if (info != null && !isMethodEnabled(info) || discook) {
            bottomDivider.setVisibility(View.GONE)
        } else {
            bottomDivider.setVisibility(View.VISIBLE)
        }
    }

    private fun bindTextColors(info: PaymentMethodInfo, isWrapped: Boolean) {
        //银行卡处于可用状态
        val enabled = isMethodEnabled(info)
        // Both labels follow the enabled state; the same style argument of 5 is used for every
        // label in this file.
        CashdeskStyleHelper.setLabelStyle(
            recommendIcon,
            context,
            enabled,
            5)

        CashdeskStyleHelper.setLabelStyle(
            subTitleIcon,
            context,
            enabled,
            5)

        if (enabled) {
            val colorBlack = getDefaultTextColor()
            titleView.setTextColor(colorBlack)
            // Color.parseColor throws on a malformed theme string, and the catch then falls back
            // to the fixed gray used when no theme color is set. A wrapped title makes the sub
            // title use the title color instead.
            try {
                if (CounterBeanHolder.counterResponseBean != null && !TextUtils.isEmpty(
                        CounterBeanHolder.counterResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)
                ) {
                    subTitleView.setTextColor(
                        if (isWrapped) colorBlack else Color.parseColor(
                            CounterBeanHolder.counterResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color))
                } else {
                    subTitleView.setTextColor(
                        if (isWrapped) colorBlack else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitleView.setTextColor(
                    if (isWrapped) colorBlack else Color.parseColor("#999999"))
            }

            // Both branches enable the checkbox and attach the same select listeners, so a
            // disabled method stays clickable and differs only in its gray text.
            checkBox.isEnabled = true
            itemView.setOnClickListener(createSelectClickListener(info))
            checkBox.setOnClickListener(createSelectClickListener(info))
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            subTitleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))

            checkBox.isEnabled = true
            itemView.setOnClickListener(createSelectClickListener(info))
            checkBox.setOnClickListener(createSelectClickListener(info))
        }
    }

    /**
     * Here firstTitle is the recommend label view, and its paint measures the voucher label. The
     * allowed width is the screen width less 160dp less the title's natural width. For example,
     * with a 1080px screen at density 3 and a 300px title, 1080 - 480 - 300 = 300px, so a 240px
     * label fits beside the title.
     */
    private fun layoutTitleText(
        mainTitle: TextView,
        firstTitle: TextView,
        subTitle: TextView,
        subIcon: TextView,
        vouchersLabel: String) {
        // An UNSPECIFIED measure gives the title's natural width no matter whether a layout pass
        // has happened yet.
        mainTitle.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val allowWidth =
            CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context,
                160f) - mainTitle.measuredWidth
        val needWidth = firstTitle.paint.measureText(vouchersLabel).toInt()
        if (needWidth > allowWidth) {
            // the label does not fit beside the title, show it in the sub title icon instead
            subTitle.visibility = View.GONE
            subIcon.visibility = View.VISIBLE
            subIcon.text = vouchersLabel
        } else {
            // When the label fits, it goes beside the title and the sub title icon is hidden; the
            // sub title's own visibility is left as it was.
            subIcon.visibility = View.GONE
            firstTitle.visibility = View.VISIBLE
            firstTitle.text = vouchersLabel
        }
    }
}
