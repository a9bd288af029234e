/*
 * Shows an avatar-source dialog with two choices, galleryTv and defaultAvatarTv. A tap on either
 * one forwards the view to the matching public listener, galleryClickListener or
 * defaultAvatarClickListener, and then dismisses the dialog. Callers set those listeners before
 * the dialog is tapped. If a listener is unset, its call is skipped but the dialog still closes.
 * Each entry point first asks PatchProxy and returns early when it reports isSupported.
 */
package com.dalralor.entrance.profile.mine

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.platform.ui.dialogs.ELDialog
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator

class AvatarChooseDialog protected constructor() : ELDialog(null, 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var animator2: DialogAnimator? = null
    var galleryClickListener:View.OnClickListener? = null
    var defaultAvatarClickListener:View.OnClickListener?=null
    override fun initWindow(): DialogAnimator? = animator2

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports isSupported, super.onCreate and both listener bindings are
        // skipped.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 2787).isSupported) {
                return
            }
        super.onCreate(savedInstanceState)
        // The safe call means that if galleryTv is missing from the layout, the dialog simply has
        // no gallery action; it does not throw.
        findViewById<TextView>(R.id.galleryTv)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2785).isSupported) {
                    return
                }
                galleryClickListener?.onClick(v)
                // The forwarded listener runs first and dismiss follows, so the listener still
                // sees the dialog while it is open.
                dismiss()
            }
        })
        findViewById<TextView>(R.id.defaultAvatarTv)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2786).isSupported) {
                    return
                }
                defaultAvatarClickListener?.onClick(v)
                dismiss()
            }
        })
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


}
