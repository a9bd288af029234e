/*
 * Creates a dialog whose content is the inflated root layout and whose window
 * setupFullScreenWindow configures. All of this happens during construction, so subclass init
 * blocks can already add views to rootView.
 */
package com.dalralor.platform.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.util.setupFullScreenWindow
import com.dalralor.foundation.utils.unsafeLazy
import com.dalralor.platform.R

open class ELFullScreenDialog(context: Context, private val rootLayoutResId: Int) : ELSafeDialog(context, R.style.ELFullDialogStyle) {
    /**
     * Inflated with no parent, so the root element's own layout params are dropped. It is first
     * accessed from initWindow.
     */
    val rootView by unsafeLazy {
        LayoutInflater.from(context).inflate(rootLayoutResId, null) as ViewGroup
    }

    init {
        initWindow()
    }

    private fun initWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect11, false, 7066).isSupported) return
        setContentView(rootView)
        window?.let { setupFullScreenWindow(it) }
    }

    companion object {
        @JvmField
        var patchRedirect11: ChangeQuickRedirect? = null
    }
}
