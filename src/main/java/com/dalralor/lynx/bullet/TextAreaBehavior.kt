/*
 * Creates a new LynxTextAreaView for each non-null context passed to a(context) and returns null
 * when the context is null; the tag name comes from the constructor.
 */
package com.dalralor.lynx.bullet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.input.LynxTextAreaView
import com.zenlafen.tasm.behavior.a_2
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

class TextAreaBehavior(name: String) : a_2(name) {

    override fun a(context: i?): LynxUI<*>? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            quickRedirect,
            false,
            5593
        )
        // If the proxy reports isSupported, its result is cast to LynxUI and returned instead.
        if (result.isSupported) return result.result as LynxUI<*>?
        return context?.let { LynxTextAreaView(it) }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
