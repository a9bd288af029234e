/*
 * A two-button alert dialog whose setters only record the title, content, button texts, colours
 * and click handlers. Nothing reaches the views until updateViews copies the stored values onto
 * them, so callers set values and then call updateViews before showing. The constructor inflates
 * the layout from getLayoutId and looks up views in bindViews. A layout from an overriding
 * getLayoutId must contain the same view ids unless bindViews is overridden too. Each button click
 * runs its listener, if any, and then dismisses the dialog.
 */
package com.renrazo.uikit.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.renrazo.uikit.R

open class ImitateIOSDialog(context: Context) : Dialog(context, R.style.IOSAlertDialogStyle) {
    private lateinit var mTitleTv:TextView
    lateinit var mContentTv: TextView
    private lateinit var mConfirmTv: TextView
    private lateinit var mCancelTv: TextView
    private lateinit var mBottomVerticalLine:View
    private var hasTitle: Boolean = false
    private var titleText: String = ""
    private var contentText: String = ""
    private var hasConfirmButton: Boolean = false
    private var confirmText: String = ""
    private var confirmListener:View.OnClickListener? = null
    private var hasCancelButton: Boolean = false
    private var cancelText: String = ""
    private var cancelListener: View.OnClickListener? = null
    private var cancelTextColor: Int? = null
    private var confirmTextColor: Int? = null


    /**
     * getLayoutId and bindViews are open and called from init, so an override runs before the
     * subclass's own property initialisers and must not rely on them.
     */
    init {
        setContentView(getLayoutId())
        bindViews()
    }

    protected open fun getLayoutId():Int {
        return R.layout.uikit_imitate_dialog_layout
    }

    protected open fun bindViews(){
        mTitleTv = findViewById<TextView>(R.id.title)
        mContentTv = findViewById<TextView>(R.id.content)
        mConfirmTv = findViewById<TextView>(R.id.confirm_btn)
        mCancelTv = findViewById<TextView>(R.id.cancel_btn)
        mBottomVerticalLine = findViewById<View>(R.id.vertical_divider)
    }


    fun updateViews(){
        mTitleTv.text = titleText
        mContentTv.text = contentText
        mConfirmTv.text = confirmText
        mConfirmTv.setOnClickListener {
            confirmListener?.onClick(it)
            dismiss()
        }
        // A colour is applied only once it has been set, and otherwise the layout's colour stays.
        // Once set, it is applied again on every updateViews.
        confirmTextColor?.run { mConfirmTv.setTextColor(this) }

        mCancelTv.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
        cancelTextColor?.run { mCancelTv.setTextColor(this) }

        mCancelTv.text = cancelText

        // The title is only ever made visible here, never hidden, so without setTitleText its
        // visibility is whatever the layout gives it.
        if (hasTitle) {
            mTitleTv.visibility = View.VISIBLE
        }
        // The vertical divider shows only when both buttons do. With only setCancelButton called,
        // the second branch hides both the confirm button and the divider.
        if (hasCancelButton && hasConfirmButton) {
            mConfirmTv.visibility = View.VISIBLE
            mCancelTv.visibility = View.VISIBLE
            mBottomVerticalLine.visibility = View.VISIBLE
        } else if (hasCancelButton && !hasConfirmButton) {
            mConfirmTv.visibility = View.GONE
            mCancelTv.visibility = View.VISIBLE
            mBottomVerticalLine.visibility = View.GONE
        } else if (!hasCancelButton && hasConfirmButton) {
            mConfirmTv.visibility = View.VISIBLE
            mCancelTv.visibility = View.GONE
            mBottomVerticalLine.visibility = View.GONE
        } else if (!hasCancelButton && !hasConfirmButton){
            mConfirmTv.visibility = View.GONE
            mCancelTv.visibility = View.GONE
            mBottomVerticalLine.visibility = View.GONE
        }
    }


    fun setConfirmTextColor(color: Int): Dialog {
        confirmTextColor = color
        return this
    }

    fun setCancelTextColor(color: Int): Dialog {
        cancelTextColor = color
        return this
    }

    /**
     * Besides the text, this sets hasTitle, the flag updateViews checks to reveal the title.
     */
    fun setTitleText(title:String):Dialog {
        hasTitle = true
        titleText = title
        return this
    }

    fun setContent(content: String):Dialog {
        contentText = content
        return this
    }

    /**
     * The listener may be null, and a click still dismisses the dialog.
     */
    fun setConfirmButton(buttonText:String, listener:View.OnClickListener?): Dialog {
        hasConfirmButton = true
        confirmText = buttonText
        confirmListener = listener
        return this
    }

    fun setCancelButton(buttonText:String, listener:View.OnClickListener?): Dialog {
        hasCancelButton = true
        cancelText = buttonText
        cancelListener = listener
        return this
    }
}
