/*
 * Builds a non-cancelable retention dialog, 280dp wide, whose body is either one text line with an
 * optional orange bold highlight or a list of rows built from RetainMessageInfo items. Callers
 * chain the setters on the returned instance. setSecondStyle must run before setContent with a
 * list, because the row layout and the second-style adjustments are chosen while the rows are
 * built. Clicks on the close image, the main button and the alternative verification text are only
 * forwarded to the listener. Nothing here dismisses the dialog, so the listener decides what
 * happens next.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayKeepDialog(context: Context, themeResId: Int) : CJPayFadeAnimationDialog(context, themeResId) {

    /**
     * Each method is looked up when the click happens, so the listener can be assigned after
     * construction; if it is still null, the click does nothing.
     */
    interface KeepDialogListener {
        fun onCloseClick()
        fun onSingleBtnClick()
        fun onVerifyTypeClick()
    }

    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var contentListLayout: LinearLayout
    private lateinit var anotherVerifyType: TextView
    private lateinit var singleBtn: CJPayCustomButton
    /**
     * Read only inside renderContentList, so changing it after a list was rendered does not
     * restyle rows that are already built.
     */
    private var useSecondStyle = false

    var listener: KeepDialogListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflated without a parent, so the root gets its layout params from setContentView; the
        // code below then narrows them.
        val containerView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_keep_dialog_layout, null);
        setContentView(containerView)
        // The back key and touches outside do not close the dialog, which leaves the close image
        // and the listener as the way out.
        setCancelable(false)

        closeImage = containerView.findViewById(R.id.keep_dialog_close_image)
        titleTextView = containerView.findViewById(R.id.keep_dialog_title)
        contentTextView = containerView.findViewById(R.id.keep_dialog_text)
        contentListLayout = containerView.findViewById(R.id.content_list_layout)
        singleBtn = containerView.findViewById(R.id.keep_dialog_btn)
        anotherVerifyType = containerView.findViewById(R.id.keep_dialog_another_verify_type)

        closeImage.setDebouncedClick {
            listener?.onCloseClick()
        }
        singleBtn.setDebouncedClick {
            listener?.onSingleBtnClick()
        }
        anotherVerifyType.setDebouncedClick {
            listener?.onVerifyTypeClick()
        }

        // Fixes the width at 280dp whatever the screen size and lets the height follow the
        // content.
        containerView.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        containerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setSecondStyle(useSecondStyle: Boolean): CJPayKeepDialog {
        this.useSecondStyle = useSecondStyle
        return this
    }

    /**
     * A String becomes the single text line and an ArrayList becomes the row list. Any other type
     * is ignored and the dialog is returned unchanged.
     */
    fun setContent(content: Any): CJPayKeepDialog {
        if (content is String) {
            setContentText(content)
        } else if (content is ArrayList<*>) {
            // Because of type erasure, the cast checks only that this is an ArrayList, not what it
            // contains; each element is used as a RetainMessageInfo when its row is built.
            val retainMsgList = content as? ArrayList<RetainMessageInfo>
            renderContentList(retainMsgList)
        }
        return this;
    }

    fun setButtonText(buttonDesc: String): CJPayKeepDialog {
        singleBtn.text = buttonDesc
        return this;
    }

    fun setTitle(title: String): CJPayKeepDialog {
        titleTextView.text = title
        return this
    }

    fun setVerifyDesc(verifyDesc: String): CJPayKeepDialog {
        // An empty description hides the alternative verification text instead of showing a blank
        // link.
        if (verifyDesc.isNotEmpty()) {
            anotherVerifyType.text = verifyDesc
            // When the link is visible, the button's bottom margin is set to 13dp; this needs the
            // button's parent to be a RelativeLayout.
            anotherVerifyType.visibility = View.VISIBLE
            (singleBtn.layoutParams as RelativeLayout.LayoutParams).bottomMargin = CJPayBasicUtils.dipToPX(anotherVerifyType.context, 13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    // Text between the first and the last '$' is highlighted; the '$' marks are removed.
    private fun setContentText(content: String): CJPayKeepDialog {
        // Text mode always hides the row list, so whichever setContent call ran last decides what
        // the body shows; an empty string hides the text too.
        contentTextView.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        val startPosition = content.indexOfFirst { it == '$' }
        val endPosition = content.indexOfLast { it == '$' }
        // With no '$', or exactly one, the text is shown as it is, so "$5" keeps its sign.
        if (startPosition == -1 || startPosition == endPosition) {
            contentTextView.text = content
        } else {
            // Example: "Save $5$ now" has '$' at 5 and 7; it becomes "Save 5 now" and the span
            // runs from 5 to 6, covering "5".
            val spanContent = content.filter { it != '$' }.toString()
            val spannableString = SpannableString(spanContent)
            // The highlight is applied only if the host application context is available;
            // otherwise the text is shown without the '$' marks and without color.
            CJPayHostInfo.applicationContext?.let {
                spannableString.setSpan(
                    FakeBoldColorSpan(color = it.resources.getColor(R.color.cj_pay_color_orange_FF6E26)),
                    startPosition, endPosition - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTextView.text = spannableString
        }
        return this
    }

    private fun renderContentList(retainMsgList: ArrayList<RetainMessageInfo>?): CJPayKeepDialog {
        // List mode hides the single text line, the mirror image of setContentText.
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        // Clears earlier rows so a repeated call replaces the list instead of appending to it.
        contentListLayout.removeAllViews()
        val itemHeight = CJPayBasicUtils.dipToPX(context, 64f)
        val margins = CJPayBasicUtils.dipToPX(context, 20f)
        // A null list leaves the list layout visible but empty.
        retainMsgList?.forEachIndexed { index, retainMsgItem ->
            var contentView: View? = null
            if (useSecondStyle) {
                contentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout_2, null)
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout, null)
            }

            // Every row is 64dp tall with 20dp side margins. The first row sits 10dp below the
            // content above it, and each later row 8dp below the previous one.
            val itemTopMargin = if (index == 0) CJPayBasicUtils.dipToPX(context, 10f) else CJPayBasicUtils.dipToPX(context, 8f)
            contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight).apply {
                setMargins(margins, itemTopMargin, margins, 0)
            }
            val leftMsgTopTextView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_top_text)
            // An empty top_left_msg leaves the top text at the visibility set in the item layout.
            if (!TextUtils.isEmpty(retainMsgItem.top_left_msg)) {
                leftMsgTopTextView.visibility = View.VISIBLE
                leftMsgTopTextView.text = retainMsgItem.top_left_msg
            }
            val leftMsgUnitTextView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_unit)
            val leftMsgTextView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_amount)
            val leftMsgTextOnlyView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_text)
            CJPayTypefaceUtils.applyNoiseReductionTypeface(context, leftMsgUnitTextView);
            CJPayTypefaceUtils.applyNoiseReductionTypeface(context, leftMsgTextView);
            // Type 2 shows left_msg as plain text. Any other type shows it in the amount view next
            // to the unit view.
            if (retainMsgItem.left_msg_type == 2) {
                leftMsgTextOnlyView.text = retainMsgItem.left_msg
                leftMsgTextOnlyView.visibility = View.VISIBLE
                leftMsgUnitTextView.visibility = View.GONE
                leftMsgTextView.visibility = View.GONE
            } else {
                leftMsgTextView.text = retainMsgItem.left_msg
                leftMsgTextView.visibility = View.VISIBLE
                leftMsgUnitTextView.visibility = View.VISIBLE
                leftMsgTextOnlyView.visibility = View.GONE
            }
            val rightMsgTextView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_right_text)
            rightMsgTextView.text = retainMsgItem.right_msg
            contentListLayout.addView(contentView)
            // The second style rewrites visibilities after the row is added. Changes to an
            // attached view still show, so the ordering is harmless.
            if (useSecondStyle) {
                val leftMidMsgTextView = contentView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_mid_text)
                leftMsgUnitTextView.visibility = View.GONE
                // Type 2 moves left_msg into the amount view. Otherwise the amount view keeps
                // left_msg, and the plain-text view shows the yuan string where the hidden unit
                // view used to be.
                if (retainMsgItem.left_msg_type == 2) {
                    leftMsgTextView.visibility = View.VISIBLE
                    leftMsgTextView.text = retainMsgItem.left_msg
                    leftMsgTextOnlyView.visibility = View.GONE
                } else {
                    leftMsgTextOnlyView.visibility = View.VISIBLE
                    leftMsgTextOnlyView.text = leftMsgTextOnlyView.context.resources.getString(R.string.cj_pay_chinese_text_yuan)
                }
                // When the item asks for it, top_left_msg moves from the top text into the middle
                // text.
                if (retainMsgItem.isMsgShowAtLeft()) {
                    leftMidMsgTextView.visibility = View.VISIBLE
                    leftMidMsgTextView.text = retainMsgItem.top_left_msg
                    leftMsgTopTextView.visibility = View.GONE
                }
            }
        }
        return this;
    }
}
