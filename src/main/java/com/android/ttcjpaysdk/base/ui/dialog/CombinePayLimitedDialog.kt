/*
 * Shows a fixed-width, non-cancelable dialog whose title, highlighted body and button label come
 * from a JSON object passed to setData. The layout is inflated and wired in the constructor, so
 * setData and setListener can be chained right after creation. The close icon and the confirm
 * button both dismiss the dialog first and then notify the listener; confirm also passes the
 * button's current label.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.Utils.HighlightTextUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import org.json.JSONObject

class CombinePayLimitedDialog : CJPayFadeAnimationDialog {

    constructor(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer) : super(context, themeResId)

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: CJPayCustomButton

    init {
        initView()
    }

    private fun initClick() {
        ivClose.setDebouncedClick {
            dismissSafely(this)
            listener?.onClose()
        }
        btnConfirm.setDebouncedClick {
            dismissSafely(this)
            // The label reported here is the one that setData took from button_desc.
            listener?.onConfirm(btnConfirm.text.toString())
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_combine_pay_limited_dialog, null)
        setContentView(view)
        // Back presses and outside taps do nothing, so the dialog closes only through its two
        // buttons.
        setCancelable(false)
        ivClose = view.findViewById(R.id.cj_pay_dialog_close)
        tvTitle = view.findViewById(R.id.cj_pay_dialog_title)
        tvContent = view.findViewById(R.id.cj_pay_dialog_content)
        btnConfirm = view.findViewById(R.id.cj_pay_dialog_confirm_btn)
        // Width is pinned to 280dp converted to pixels, and height follows the content.
        view.layoutParams?.width = CJPayBasicUtils.dipToPX(context, 280f)
        view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Long content (more than 4 lines) is left-aligned
        view.post {
            // lineCount is only meaningful once the text has been laid out, which is why this
            // check is posted instead of run inline.
            if (tvContent.lineCount > 4) {
                tvContent.gravity = Gravity.LEFT
            }
        }
        initClick()
    }

    interface DialogListener {
        fun onClose()
        fun onConfirm(btnDesc: String)
    }

    private var listener: DialogListener? = null

    fun getListener(): DialogListener? {
        return listener
    }

    fun setListener(listener: DialogListener?): CombinePayLimitedDialog {
        this.listener = listener
        return this
    }

    fun setData(data: JSONObject?): CombinePayLimitedDialog {
        data ?: return this
        // optString yields an empty string for absent keys, so a missing field clears that view's
        // text instead of keeping its old value.
        val pageDesc = data.optString("page_desc")
        val highLightDesc = data.optString("high_light_desc")
        tvContent.text = HighlightTextUtils.getHighlightText(context, pageDesc, highLightDesc, R.color.cj_pay_color_black_161823)
        btnConfirm.text = data.optString("button_desc")
        tvTitle.text = data.optString("page_title")
        return this
    }
}
