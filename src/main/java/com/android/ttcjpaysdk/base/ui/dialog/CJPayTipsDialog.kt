/*
 * Shows a non-cancelable tips dialog whose title and rows of sub-titles and sub-contents come from
 * a TipsInfo. The view is built and sized once at construction, taking a width of 272 on a
 * 375-wide design scaled to the screen width; setTips fills it in afterwards. The single button
 * dismisses the dialog first and then notifies the listener, if one is set.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.DialogUtils
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.TipsInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.TextStrokeUtils

class CJPayTipsDialog(
    context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer
) : CJPayFadeAnimationDialog(context, themeResId) {

    interface TipsDialogListener {
        fun onConfirmClick()
    }

    private var listener: TipsDialogListener? = null
    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView

    init {
        initViews()
    }

    private fun initViews() {
        val containerView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_tips_dialog_layout, null)
        setContentView(containerView)
        setCancelable(false)
        titleTextView = containerView.findViewById(R.id.cj_pay_tips_dialog_title);
        contentLayout = containerView.findViewById(R.id.cj_pay_tips_dialog_content)
        singleBtn = containerView.findViewById<TextView>(R.id.cj_pay_tips_dialog_single_btn_view)
        singleBtn.setDebouncedClick {
            // Dismisses before the callback, so the callback runs with the dialog already closing.
            DialogUtils.dismissSafely(this@CJPayTipsDialog)
            listener?.onConfirmClick()
        }
        TextStrokeUtils.addStroke(titleTextView)
        TextStrokeUtils.addStroke(singleBtn)

        // The width is applied at construction, so it is set before any call to setTips.
        applyLayoutWidth(context, 272, containerView)
    }

    fun setTips(tipsInfo: TipsInfo?): CJPayTipsDialog {
        tipsInfo?.let {
            // A missing title or an empty content list leaves the dialog exactly as it was; a
            // partial update is never made.
            if (!TextUtils.isEmpty(it.title) && it.content_list.isNotEmpty()) {
                titleTextView.text = it.title
                // Clears earlier rows so a repeated call replaces them instead of appending.
                contentLayout.removeAllViews()
                it.content_list.forEachIndexed { index, item ->
                    val itemView = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_tips_dialog_layout, null)
                    val title = itemView.findViewById<TextView>(R.id.cj_pay_tips_item_title)
                    val content = itemView.findViewById<TextView>(R.id.cj_pay_tips_item_content)
                    // Every row, including the first, gets an 8dp top margin.
                    itemView.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(
                                0, CJPayBasicUtils.dipToPX(context, 8f), 0, 0
                            )
                        }
                    // An empty sub-title or sub-content keeps that view at the visibility set in
                    // the item layout.
                    if (!TextUtils.isEmpty(item.sub_title)) {
                        title.visibility = View.VISIBLE
                        title.text = item.sub_title
                        TextStrokeUtils.addStroke(title)
                    }
                    if (!TextUtils.isEmpty(item.sub_content)) {
                        content.visibility = View.VISIBLE
                        content.text = item.sub_content
                    }
                    contentLayout.addView(itemView)
                }
            }
        }
        return this
    }

    // Scales a width given for a 375-wide design to the screen width.
    private fun getDialogWidth(context: Context, dialogWidth: Int): Int {
        // A zero or negative width is returned unchanged, which makes applyLayoutWidth skip
        // sizing.
        if (dialogWidth <= 0) {
            return dialogWidth
        }
        val displayWidth = CJPayBasicUtils.getScreenWidth(context).toFloat()
        // The dp conversion appears on both sides of the ratio, so the result is about
        // dialogWidth/375 of the screen; for example 272 on a 1080px screen gives about 783px.
        return (CJPayBasicUtils.dipToPX(context, dialogWidth.toFloat()).toFloat() / CJPayBasicUtils.dipToPX(context, 375f) * displayWidth).toInt()
    }

    private fun applyLayoutWidth(context: Context, dialogWidth: Int, containerView: View) {
        // Widths above 375 or below 0 fall back to 272; 0 passes through here and is caught by the
        // check below.
        val finalDialogWidth = if (dialogWidth > 375 || dialogWidth < 0) 272 else dialogWidth
        val workWidth = getDialogWidth(context, finalDialogWidth)
        // When the width is 0, the root keeps the layout params that setContentView gave it.
        if (workWidth > 0) {
            containerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                width = workWidth
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
