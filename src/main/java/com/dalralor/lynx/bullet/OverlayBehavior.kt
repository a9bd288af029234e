/*
 * Supplies the UI for an overlay element: a(context) returns a new LynxOverlayViewProxy for each
 * non-null context and null when the context is null.
 */
package com.dalralor.lynx.bullet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy
import com.zenlafen.tasm.behavior.a_2
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

class OverlayBehavior(name: String) : a_2(name) {
    override fun a(context: i?): LynxUI<*>? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            quickRedirect,
            false,
            5591
        )
        // A PatchProxy result with isSupported set replaces normal construction and is cast to
        // LynxUI.
        if (result.isSupported) return result.result as LynxUI<*>?
        return context?.let { LynxOverlayViewProxy(it) }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
