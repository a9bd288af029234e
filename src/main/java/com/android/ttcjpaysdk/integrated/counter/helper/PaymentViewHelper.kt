/*
 * Companion-object helpers that bind one payment-method row: icon margins and size, icon loading,
 * and title and subtitle text and widths. The icon loaders and setTitleText hand their arguments
 * straight to PaymentMethodUIUtils. The other helpers compute pixel sizes with CJPayBasicUtils,
 * from dp values and the screen width, and write them into the views they are given. No state is
 * kept between calls. Each call changes only the visibility, text, ellipsis and layout params of
 * the views passed in.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.Utils.PaymentMethodUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * View binding helpers for payment method items.
 */
class PaymentViewHelper {

    companion object {

        fun setTitleText(context: Context, view: TextView, text: String?) {
            PaymentMethodUIUtils.setTitleText(context, view, text)
        }

        /**
         * Set icon layout margins.
         * Uses larger vertical margins when both a title and a subtitle are present.
         */
        fun applyIconLayoutMargins(
                context: Context,
                paymentMethodInfo: PaymentMethodInfo,
                iconLayout: ViewGroup
        ) {
            // The cast needs iconLayout to hold RelativeLayout.LayoutParams, that is, to sit
            // inside a RelativeLayout; any other params type throws ClassCastException.
            val lp = iconLayout.layoutParams as RelativeLayout.LayoutParams
            // A row counts as two-line when it has a top line (title or mark) and a second line
            // (sub_title or sub_title_icon); for example, a title with empty sub_title and
            // sub_title_icon gets 16dp on every side.
            if ((!TextUtils.isEmpty(paymentMethodInfo.title) ||
                            !TextUtils.isEmpty(paymentMethodInfo.mark)) &&
                            (!TextUtils.isEmpty(paymentMethodInfo.sub_title) ||
                                    !TextUtils.isEmpty(paymentMethodInfo.sub_title_icon))
            ) {
                // Two-line rows get 18dp above and below and keep the 16dp side margins.
                lp.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 18f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 18f)
                )
            } else {
                lp.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f)
                )
            }
        }

        /**
         * Load the icon and its mask.
         */
        fun loadIcon(
                iconView: ImageView,
                iconMaskView: ImageView,
                iconUrl: String?,
                isSelected: Boolean
        ) {
            PaymentMethodUIUtils.loadIcon(iconView, iconMaskView, iconUrl, isSelected)
        }

        /**
         * Set icon dimensions.
         * Applies the same square size to iconLayout, icon and iconMask; non-positive sizes are ignored.
         */
        fun setIconSize(
                iconLayout: ViewGroup,
                iconView: View,
                iconMaskView: View,
                bankIconWidth: Int
        ) {
            // A zero or negative width leaves all three views' layout params untouched.
            if (bankIconWidth <= 0) return
            // The one variable is reused for three views; each assignment edits that view's own
            // params object.
            var iconLp = iconLayout.layoutParams
            iconLp.height = bankIconWidth
            iconLp.width = bankIconWidth
            iconLp = iconView.layoutParams
            iconLp.height = bankIconWidth
            iconLp.width = bankIconWidth
            iconLp = iconMaskView.layoutParams
            iconLp.height = bankIconWidth
            iconLp.width = bankIconWidth
        }

        fun loadIconWithMask(
                iconUrl: String?,
                iconView: ImageView,
                iconMaskView: ImageView,
                isSupport: Boolean
        ) {
            PaymentMethodUIUtils.loadIconWithMask(iconUrl, iconView, iconMaskView, isSupport)
        }

        /**
         * Bind the title view, limiting its width by the space taken by the recommend tag.
         */
        fun bindTitleView(
                context: Context,
                titleView: TextView,
                recommendTag: TextView,
                title: String?,
                tagContent: String?,
                maxLeftPadding: Float,
                ellipsizeMiddle: Boolean
        ): Boolean {
            // A null or empty title takes the else branch and only hides the view, leaving its old
            // text in place.
            if (!TextUtils.isEmpty(title)) {
                var textWidth = 0
                // Without tag text, textWidth stays 0, so the title may use the screen width minus
                // the left padding.
                if (!TextUtils.isEmpty(tagContent)) {
                    // The width is measured with recommendTag's paint, so that view's text size
                    // affects the result.
                    val tagWidth = recommendTag.paint.measureText(tagContent).toInt()
                    // The tag width is capped at 120dp, and an 8dp gap is added; at density 2, a
                    // 150px tag stays 150 (the cap is 240px), so textWidth is 166.
                    textWidth =
                            (if (tagWidth > CJPayBasicUtils.dipToPX(context, 120f)) CJPayBasicUtils.dipToPX(context, 120f) else tagWidth) + CJPayBasicUtils.dipToPX(context, 8f)
                }
                // Continuing that example, with a 1080px screen and maxLeftPadding 100 (200px),
                // viewWidth = 1080 - 166 - 200 = 714px.
                val viewWidth = CJPayBasicUtils.getScreenWidth(context) - textWidth - CJPayBasicUtils.dipToPX(context, maxLeftPadding)
                titleView.setText(title)
                titleView.setVisibility(View.VISIBLE)
                // The max width is in pixels and caps the title so it does not run into the tag.
                titleView.setMaxWidth(viewWidth)
                if (ellipsizeMiddle) {
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                } else {
                    titleView.setEllipsize(TextUtils.TruncateAt.END)
                }
                // Single-line mode lets the chosen ellipsis apply to long titles instead of
                // wrapping.
                titleView.setSingleLine(true)
            } else {
                titleView.setVisibility(View.GONE)
            }
            return false
        }

        /**
         * Bind the subtitle views; returns true when neither subtitle view is shown.
         */
        fun bindSubTitleView(
                context: Context,
                subTitleTv: TextView,
                smallIconSubTitleTv: TextView,
                iconDescription: String?,
                iconUrl: String?,
                maxLeftPadding: Int,
                isInsufficient: Boolean,
                title: String?
        ): Boolean {
            // The checks run in fixed priority: insufficient funds, then title, then
            // iconDescription, then iconUrl; the first match wins and returns false.
            if (isInsufficient) {
                smallIconSubTitleTv.setVisibility(View.GONE)
                subTitleTv.setVisibility(View.VISIBLE)
                // Unlike bindTitleView, maxLeftPadding is used here directly as a pixel max width,
                // with no dp conversion.
                subTitleTv.setMaxWidth(maxLeftPadding)
                subTitleTv.setEllipsize(TextUtils.TruncateAt.END)
                subTitleTv.setSingleLine(true)
                // The text comes from the cj_pay_card_insufficient string resource, so the given
                // title is not shown in this case.
                subTitleTv.setText(context.getResources().getString(R.string.cj_pay_card_insufficient))
                return false
            }
            if (!TextUtils.isEmpty(title)) {
                // Every branch hides the other subtitle view first, so at most one of the two is
                // visible.
                smallIconSubTitleTv.setVisibility(View.GONE)
                subTitleTv.setVisibility(View.VISIBLE)
                subTitleTv.setMaxWidth(maxLeftPadding)
                subTitleTv.setEllipsize(TextUtils.TruncateAt.END)
                subTitleTv.setSingleLine(true)
                subTitleTv.setText(title)
                return false
            }
            // This is the only branch that shows smallIconSubTitleTv, and it ellipsizes in the
            // middle.
            if (!TextUtils.isEmpty(iconDescription)) {
                subTitleTv.setVisibility(View.GONE)
                smallIconSubTitleTv.setVisibility(View.VISIBLE)
                smallIconSubTitleTv.setMaxWidth(maxLeftPadding)
                smallIconSubTitleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                smallIconSubTitleTv.setSingleLine(true)
                smallIconSubTitleTv.setText(iconDescription)
                return false
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                smallIconSubTitleTv.setVisibility(View.GONE)
                subTitleTv.setVisibility(View.VISIBLE)
                subTitleTv.setMaxWidth(maxLeftPadding)
                subTitleTv.setEllipsize(TextUtils.TruncateAt.END)
                subTitleTv.setSingleLine(true)
                subTitleTv.setText(iconUrl)
                return false
            }
            // Reached only when isInsufficient is false and all three strings are null or empty.
            subTitleTv.setVisibility(View.GONE)
            smallIconSubTitleTv.setVisibility(View.GONE)
            return true
        }
    }
}
