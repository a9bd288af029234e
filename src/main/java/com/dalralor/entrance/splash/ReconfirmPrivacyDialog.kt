/*
 * Shows a full-width privacy confirmation dialog that can't be cancelled, with three buttons whose
 * clicks go to listeners the owner sets. Construction runs initView, which inflates the layout,
 * sizes the window and fills the description, and then bindButtons, which wires each button to its
 * listener. Each private step first asks PatchProxy and returns early if it reports the call as
 * supported.
 */
package com.dalralor.entrance.splash

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.setTouchDelegate
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import kotlinx.android.synthetic.main.entrance_recofirm_privacy_dialog_layout.*

class ReconfirmPrivacyDialog(context: Context) : BaseDialog(context) {

    // The owner sets these after construction. Each button reads its listener at click time, so a
    // late assignment still works, and a null listener makes the button do nothing.
    var agreeListener: View.OnClickListener? = null
    var refuseListener: View.OnClickListener? = null
    var refuseAndQuickListener: View.OnClickListener? = null

    // initView must run first, because bindButtons looks up the buttons in the content view that
    // initView sets.
    init {
        initView()
        bindButtons()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4237).isSupported) {
            return
        }
        setContentView(R.layout.entrance_recofirm_privacy_dialog_layout)
        // Width is set to MATCH_PARENT on the attributes object, which is then assigned back so
        // the window applies the change.
        window?.apply {
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }?.let {
                attributes = it
            }
        }
        // Back presses and taps outside can't close the dialog, so the user has to pick a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.decorView?.setPadding(0, 0, 0, 0)
        initDescription()
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.typeface = FontManager.boldTypeface
        val tvRefuse: ShapeButton = findViewById(R.id.tvRefuse)
        // Passes tvRefuse and 8.toPx() to setTouchDelegate.
        setTouchDelegate(tvRefuse, 8.toPx())
    }

    private fun initDescription() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4235).isSupported) {
            return
        }
        val wording: String = getStringRes(R.string.platform_reconfirm_privacy)
        tvDesc0.text = wording
        // The transparent highlight hides the press color on tapped text, and LinkMovementMethod
        // lets clickable spans in the text respond to taps.
        tvDesc0.setHighlightColor(getColorRes(R.color.transparent))
        tvDesc0.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun bindButtons() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4236).isSupported) {
            return
        }
        findViewById<ShapeButton>(R.id.tvAgree)?.setOnClickListener { view ->
            agreeListener?.onClick(view)
        }
        findViewById<ShapeButton>(R.id.tvRefuse)?.setOnClickListener { view ->
            refuseListener?.onClick(view)
        }
        findViewById<ShapeButton>(R.id.tvRefuseAndQuick)?.setOnClickListener { view ->
            refuseAndQuickListener?.onClick(view)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
