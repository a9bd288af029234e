/*
 * Full-width dialog with two buttons, each running its optional listener and then dismissing the
 * dialog. The agree button runs confirmListener and the cancel button runs cancelListener. A
 * listener left null means the tap only dismisses.
 */
package com.dalralor.account.cancelaccount

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ss.android.account.utils.DebouncingOnClickListener
import com.dalralor.account.R
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton

class GiveUpCancelAccountDialog(context: Context) : BaseDialog(context) {

    var confirmListener: View.OnClickListener? = null
    var cancelListener: View.OnClickListener? = null

    init {
        // Setting the content first lets the window attributes be changed next; the edited
        // attributes object is assigned back to the window so the full width is applied.
        setContentView(R.layout.account_x_giveup_cancel_dialog_layout)
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are wired in onCreate, after the content view set in init exists, so findViewById
        // can find the buttons.
        initViews()
    }

    private fun initViews() {
        val tvTitle: TextView = findViewById(R.id.dialogTitle)
        tvTitle.typeface = FontManager.mediumTypeface

        findViewById<ShapeButton>(R.id.agreeBtn)?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                confirmListener?.onClick(v)
                dismiss()
            }
        })

        findViewById<TextView>(R.id.cancelBtn)?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                cancelListener?.onClick(v)
                dismiss()
            }
        })
    }
}
