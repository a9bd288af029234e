/*
 * A centred loading dialog with a half-strength dim behind it and an optional message, configured
 * through its nested Builder. The Builder collects cancel behaviour, the message, whether the
 * message shows, and a background colour. Its create method builds a fresh dialog and pushes those
 * values in through the dialog's private setters. The constructor inflates the layout and looks up
 * the message and content views before create calls any setter, so the setters act on views that
 * have already been looked up.
 */
package com.renrazo.uikit.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.common.utility.s
import com.renrazo.uikit.R

class ImitateIOSLoadingDialog(
        context: Context, theme: Int) : Dialog(context, theme) {

    private var mContentLayout: ViewGroup? = null
    private var mMessageView: TextView? = null

    /**
     * Uses the LoadingDialog style as the theme.
     */
    constructor(context: Context):this(context, R.style.LoadingDialog)

    init {
        setContentView(R.layout.uikit_dialog_imitate_ios_loading)
        initViews()
    }

    /**
     * Any exception from super.show is swallowed, so a failed show leaves the dialog unshown
     * without the caller being told.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {

        }
    }

    private fun initViews() {
        // The changed attributes are assigned back to the window so that the centred gravity and
        // 0.5 dim take effect. A dimAmount of 0.5 darkens what is behind the dialog by half.
        window?.run {
            attributes.gravity = Gravity.CENTER
            val lp = attributes
            lp.dimAmount = 0.5f
            this.attributes = lp
        }
        mMessageView = findViewById<TextView>(R.id.message)
        mContentLayout = findViewById<ViewGroup>(R.id.content_layout)
    }

    private fun setMessage(message: String?) {
        s.a(mMessageView, message)
    }

    private fun setBackgroundColor(backgroundColor: Int) {
        // Only called when a colour was set; otherwise the layout's own background stays
        mContentLayout?.setBackgroundColor(backgroundColor)
    }

    private fun setShowMessage(isShowMessage: Boolean) {
        s.a(mMessageView as View?, if (isShowMessage) View.VISIBLE else View.GONE)
    }

    /**
     * The defaults are: not cancelable, not cancelled by an outside touch, message shown and no
     * background colour. Each create call builds a new dialog from the current values.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var isCancelable = false
        private var isCancelOutside = false
        private var cancelListener: DialogInterface.OnCancelListener? = null
        private var isShowMessage = true
        private var backgroundColor: Int? = null

        fun setBackgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?): Builder {
            this.cancelListener = cancelListener
            return this
        }

        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * Each dialog is built with the LoadingDialog style. setMessage receives null when
         * setMessage was never called on the Builder.
         */
        fun create(): ImitateIOSLoadingDialog {
            val loadingDialog = ImitateIOSLoadingDialog(context)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setMessage(message)
            loadingDialog.setShowMessage(isShowMessage)
            backgroundColor?.let { loadingDialog.setBackgroundColor(it) }
            return loadingDialog
        }
    }
}
