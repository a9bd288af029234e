/*
 * Creates a new LynxViewPager for each non-null context passed to a(context) and returns null for
 * a null context; the tag name comes from the constructor.
 */
package com.dalralor.lynx.bullet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.viewpager.LynxViewPager
import com.zenlafen.tasm.behavior.a_2
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

class ViewpagerBehavior(name: String) : a_2(name) {
    override fun a(context: i?): LynxUI<*>? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            quickRedirect,
            false,
            5597
        )
        // If the proxy reports isSupported, its result is cast to LynxUI and no pager is built.
        if (result.isSupported) return result.result as LynxUI<*>?
        return context?.let { LynxViewPager(it) }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
