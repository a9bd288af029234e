package com.ss.android.dypay.views

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * The dialog that holds DyPayLoadingView's content.
 */
class DyPayLoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class DialogBuilder(private val context: Context, private val themeResId: Int) {
        private var contentView: View? = null

        fun setContentView(view: View): DialogBuilder {
            contentView = view
            return this
        }

        fun build(): DyPayLoadingDialog {
            return DyPayLoadingDialog(context, themeResId).apply {
                // Neither back nor an outside touch closes it, so whoever shows it must dismiss
                // it.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // Without a content view, the dialog is built empty.
                contentView?.let { setContentView(it) }
            }
        }
    }
}
