/*
 * Pairs a text shadow node with its UI for one element tag. a() returns a new LynxTextShadowNode,
 * and a(context) returns a new LynxTextUI, or null for a null context. Both check PatchProxy first
 * and return its result when isSupported is set.
 */
package com.dalralor.lynx.bullet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.text.text.LynxTextShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextUI
import com.zenlafen.tasm.behavior.a_2
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.ui.LynxUI

class TextBehavior(name: String) : a_2(name) {
    override fun a(): ShadowNode? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            quickRedirect,
            false,
            5594
        )
        // Unlike a(context), this path returns null only if the proxy result is null.
        if (result.isSupported) return result.result as ShadowNode?
        return LynxTextShadowNode()
    }

    override fun a(context: i?): LynxUI<*>? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            quickRedirect,
            false,
            5595
        )
        if (result.isSupported) return result.result as LynxUI<*>?
        return context?.let { LynxTextUI(it) }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
