/*
 * Hosts a Flutter page inside an Android fragment and passes the fragment's lifecycle and
 * visibility changes on to it. onResume, onStop and onDestroy report appear, disappear and destroy
 * to mPageLifecycleManager, and setUserVisibleHint calls onShow or onHide. Plugins are registered
 * only once a context exists. Every method except showScreenShotWhenHide first hands its arguments
 * and a fixed id to PatchProxy. If the result reports isSupported, the method returns that result
 * or returns at once and skips its own body.
 */
package com.dalralor.platform.flutter

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant

open class BaseFlutterFragment : DynamicFlutterFragment() {
    private var viewCache: HashMap<*, *>? = null

    /**
     * The answer follows userVisibleHint, which is the last value given to setUserVisibleHint, not
     * whether the fragment is resumed.
     */
    override fun isShowing(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6549)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            userVisibleHint
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6552).isSupported) return
        super.onDestroy()
        mPageLifecycleManager.onDestroy()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6548).isSupported) return
        super.onResume()
        // Only onStop reports disappear, not onPause, so a paused but still started page counts as
        // shown.
        mPageLifecycleManager.onAppear()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6545).isSupported) return
        super.onStop()
        mPageLifecycleManager.onDisappear()
    }

    override fun finishPage(params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 6551).isSupported) return
        // The host activity is closed whatever params holds; params only reaches PatchProxy. The
        // isFinishing check keeps finish from being called again on an activity that is already
        // closing.
        activity?.let { activity ->
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    override fun onRegisterPlugins(pluginRegistry: PluginRegistry) {
        if (PatchProxy.proxy(arrayOf<Any>(pluginRegistry), this, changeQuickRedirect, false, 6547).isSupported) return
        // With no context both steps are skipped, so this engine gets neither the generated
        // plugins nor the FlutterServiceImpl ones.
        val context = context ?: return
        GeneratedPluginRegistrant.registerWith(mFlutterEngine, pluginRegistry)
        FlutterServiceImpl.pluginRegister(context, pluginRegistry, "flutter")
    }

    override fun showScreenShotWhenHide(): Boolean {
        return true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The patch proxy receives the boolean boxed as a Byte (1 or 0)
        if (PatchProxy.proxy((arrayOf<Any>((if (isVisibleToUser) 1 else 0).toByte())), this, changeQuickRedirect, false,
                6553).isSupported) return
        super.setUserVisibleHint(isVisibleToUser)
        // super runs first, so userVisibleHint and isShowing already hold the new value when
        // onShow or onHide runs.
        if (isVisibleToUser) {
            onShow()
        } else {
            onHide()
        }
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6546).isSupported) return
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6554).isSupported) return
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
