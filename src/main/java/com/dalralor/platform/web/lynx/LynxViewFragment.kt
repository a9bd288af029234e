/*
 * Builds a view from the a.b service and shows the page named by the LynxViewModel's surl inside
 * rootView. initListeners wires a bridge and service context, registers a filled c_2 config on the
 * bridge, creates the view and keeps it in lynxView. onDestroy then calls b() on it.
 */
package com.dalralor.platform.web.lynx

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.a.c
import com.bytedance.ies.bullet.service.base.api.m
import com.bytedance.ies.bullet.service.base.api.o
import com.bytedance.kit.nglynx.c_2
import com.zenlafen.tasm.n
import com.dalralor.platform.R
import com.dalralor.platform.base.arch.BaseVMFragment

class LynxViewFragment : BaseVMFragment<LynxViewModel>() {

    /**
     * Null until initListeners runs, and stays null if the a.b service is missing or returns null.
     */
    private var lynxView: c? = null

    override fun getLayoutId(): Int = R.layout.platform_lynx_fragment

    override fun createViewModel(): LynxViewModel {
        return buildViewModel()
    }

    fun buildViewModel(): LynxViewModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7792)
        if (result.isSupported) {
            return result.result as LynxViewModel
        }
        return LynxViewModel()
    }

    override fun onDestroy() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7795).isSupported) {
            super.onDestroy()
            // Runs after super.onDestroy, and only when a view was created.
            this.lynxView?.b()
        }
    }

    override fun prepare() {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun initListeners(view: View) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7794).isSupported) {
            val bridge: m = com.bytedance.ies.bullet.service.base.api.a(activity, true)
            val serviceContext: o = com.bytedance.ies.bullet.service.base.api.b("default_bid", bridge)
            val lynxConfig = c_2()
            // The config gets two empty maps, a value parsed from the literal "{}", and a
            // LynxRenderListener, then is registered under c_2's class before the view is
            // requested.
            lynxConfig.b(LinkedHashMap<String, com.bytedance.kit.nglynx.d.b>())
            lynxConfig.a(com.bytedance.kit.nglynx.d.a.a_4.a("{}"))
            lynxConfig.a(LinkedHashMap<String, Any>())
            lynxConfig.a(LynxRenderListener())
            bridge.b().registerHolder(c_2::class.java, lynxConfig)
            val service = serviceContext.getService(com.bytedance.ies.bullet.service.base.a.b::class.java)
            this.lynxView = (if (service != null) service.b(serviceContext) else null)
            val kitView = this.lynxView
            if (kitView != null) {
                // The child from a() is added only when it and rootView both exist; surl is loaded
                // even if the add was skipped.
                kitView.a()?.let { this.view?.findViewById<FrameLayout>(R.id.rootView)?.addView(it) }
                kitView.a(this.viewModel.surl)
            }
        }
    }

    override fun onDestroyView() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7796).isSupported) {
            super.onDestroyView()
        }
    }

    internal class LynxRenderListener : n() {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
