/*
 * Hosts a Flutter page on the V2 dynamic fragment base. Unlike BaseFlutterFragment it forwards no
 * lifecycle events to a page manager, and it renders through a texture. It registers plugins on
 * the engine it is given, under the "flutter_fragment" tag. popRoute2 lets the caller ask the
 * Flutter side to pop a route. Each method except getDelayDetachEngineTime and
 * showScreenShotWhenHide first checks PatchProxy with its own id and skips its body when the
 * result reports isSupported.
 */
package com.dalralor.platform.flutter

import androidx.fragment.app.FragmentActivity

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterFragmentV2
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterViewBuilderV2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant

class FlutterPracticeFragment : DynamicFlutterFragmentV2() {
    private var viewCache: HashMap<*, *>? = null

    override fun onResume() {
        // With no patch this only calls super, so resume behaviour is that of the base class.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6559).isSupported) return
        super.onResume()
    }

    /**
     * The return value reports only whether an engine existed and the pop message was sent, not
     * whether Flutter actually had a route to pop. A null mFlutterEngine gives false.
     */
    fun popRoute2(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6558)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            if (mFlutterEngine != null) {
                mFlutterEngine.navigationChannel.popRoute()
                true
            } else
                false
        }

    }

    override fun createFlutterViewBuilder(): DynamicFlutterViewBuilderV2 {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6561)
        // A new builder is made from the fragment's context on each call, always set to texture
        // render mode.
        return if (proxy.isSupported) proxy.result as
                DynamicFlutterViewBuilderV2 else DynamicFlutterViewBuilderV2(context).setRenderMode(FlutterView.RenderMode.texture)
    }

    override fun finishPage(params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 6562).isSupported) return
        val activity: FragmentActivity? = activity
        // Finishes the host activity whenever the fragment is attached; params is used only by the
        // proxy.
        if (activity != null) {
            activity.finish()
        }
    }

    override fun onRegisterPlugins(flutterEngine: FlutterEngine, pluginRegistry: PluginRegistry) {
        if (PatchProxy.proxy(arrayOf<Any>(flutterEngine, pluginRegistry), this, changeQuickRedirect, false, 6564).isSupported) return
        val context = context ?: return
        // Uses the engine passed in, not the mFlutterEngine field. The "flutter_fragment" tag
        // differs from the "flutter" tag that BaseFlutterFragment passes.
        GeneratedPluginRegistrant.registerWith(flutterEngine, pluginRegistry)
        FlutterServiceImpl.pluginRegister(context, pluginRegistry, "flutter_fragment")
    }

    override fun getDelayDetachEngineTime(): Int {
        // A fixed zero, with no proxy check.
        return 0
    }

    override fun showScreenShotWhenHide(): Boolean {
        return true
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6557).isSupported) return
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6563).isSupported) return
        // The base view teardown runs before the cache is cleared.
        super.onDestroyView()
        clearViewCache()
    }


    companion object {
        /**
         * This is a separate static field from BaseFlutterFragment's, so each class is checked on
         * its own.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
