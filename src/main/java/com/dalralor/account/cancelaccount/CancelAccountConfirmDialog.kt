/*
 * Shows a full-width confirmation dialog for account cancellation that cannot be dismissed by back
 * or outside taps. Its agree and refuse buttons are forwarded, throttled, to whatever
 * confirmListener and refuseListener hold at click time. Every method first returns early when
 * PatchProxy reports the call as supported.
 */
package com.dalralor.account.cancelaccount

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.account.R
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton

class CancelAccountConfirmDialog(context: Context) : BaseDialog(context) {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read at click time, so the caller may set or replace it any time after construction; while
     * null, the agree tap does nothing.
     */
    var confirmListener: View.OnClickListener? = null

    var refuseListener: View.OnClickListener? = null

    init {
        // Must run before bindButtons, because the buttons are looked up in the content view that
        // setupWindow sets.
        setupWindow()
        bindButtons()
    }

    private fun bindButtons() {
        val patchProxyResult =
            PatchProxy.proxy(emptyArray(),
                this, patchRedirect,
                false, 230)
        if (patchProxyResult.isSupported) {
            return
        }
        findViewById<ShapeButton>(R.id.tvAgree)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                val patchProxyResult2 =
                    PatchProxy.proxy(arrayOf(view),
                        this, patchRedirect,
                        false, 227)
                if (patchProxyResult2.isSupported) {
                    return
                }
                // The clicked view is passed through unchanged to the caller's listener.
                confirmListener?.onClick(view)
            }
        })
        findViewById<TextView>(R.id.tvRefuse)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                val patchProxyResult2 =
                    PatchProxy.proxy(arrayOf(view),
                        this, patchRedirect,
                        false, 228)
                if (patchProxyResult2.isSupported) {
                    return
                }
                refuseListener?.onClick(view)
            }
        })
    }

    private fun setupWindow() {
        if (PatchProxy.proxy(emptyArray(),
                this, patchRedirect,
                false, 229
            ).isSupported) {
            return
        }
        setContentView(R.layout.account_camcel_confirm_dialog_layout)
        window?.attributes?.also { wmAttr ->
            wmAttr.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the attributes back to the window applies the full-width change.
            window?.attributes = wmAttr
        }
        // With both off, the dialog stays open until the caller closes it, typically from one of
        // the two listeners.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.decorView?.setPadding(0, 0, 0, 0)
        findViewById<TextView>(R.id.tvTitle).typeface = FontManager.boldTypeface
        findViewById<TextView>(R.id.tvRefuse).also {
            // Widens the refuse label's tap area by 8.toPx() through a touch delegate, so taps
            // just outside the text still count.
            ViewUtils.setTouchDelegate(it, 8.toPx())
        }
    }
}
