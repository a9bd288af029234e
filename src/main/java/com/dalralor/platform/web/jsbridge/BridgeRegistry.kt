/*
 * Keeps a record, per WebView, of the bridge module objects created for it, so that they can be
 * torn down together. Each bind method builds a fresh module, gives it its controller, then hands
 * it to addBridge, which passes the module and WebView to JsBridge.a and stores the module.
 * release walks that record, runs onRelease for modules implementing WebViewLifecycle, passes each
 * module with the WebView to JsBridge.a, and forgets the WebView.
 */
package com.dalralor.platform.web.jsbridge

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.dalralor.platform.web.jsbridge.bridgemodule.PageBridgeModule
import com.dalralor.platform.web.jsbridge.bridgemodule.TopBarBridgeModule
import com.dalralor.platform.web.jsbridge.bridgemodule.WebViewLifecycle
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks registered bridge modules per WebView for cleanup.
 */
object BridgeRegistry {
    /**
     * The concurrent map and copy-on-write lists let binding and release run from different
     * threads without ConcurrentModificationException; a WebView stays referenced here until
     * release is called for it.
     */
    private val viewBridges = ConcurrentHashMap<WebView, CopyOnWriteArrayList<Any>>()

    fun bindPageController(webView: WebView, pageController: PageController) {
        val bridge = PageBridgeModule()
        bridge.setPageController(pageController)
        bridge.registerBus()
        addBridge(webView, bridge)
    }

    fun bindPageTopController(webView: WebView, topController: PageTopController) {
        val bridge = TopBarBridgeModule()
        bridge.setPageTopController(topController)
        addBridge(webView, bridge)
    }

    fun dispatchBackEvent(webView: WebView, data: JSONObject?) {
        JsBridge.a("view.onClickBackEvent", null, webView)
    }

    /**
     * Calling release for a WebView that was never bound, or a second time, finds no list and only
     * removes the absent key.
     */
    fun release(webView: WebView) {
        val registered = viewBridges[webView]
        if (registered != null) {
            for (module in registered) {
                if (module is WebViewLifecycle) {
                    module.onRelease()
                }
                JsBridge.a(webView, module)
            }
            registered.clear()
        }
        viewBridges.remove(webView)
    }

    private fun addBridge(webView: WebView, bridge: Any) {
        JsBridge.a(bridge, webView)
        // getOrPut on a ConcurrentMap returns the list actually stored, so two first binds for the
        // same WebView end up adding to one list.
        val list = viewBridges.getOrPut(webView) { CopyOnWriteArrayList() }
        list.add(bridge)
    }
}
