/*
 * Answers six synchronous bridge calls from the web page. Each handler ignores its JsContext,
 * calls JsBridge.a with its own bridge name and "public", then returns the same result built from
 * null and "success". No state is kept between calls.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.sdk.bytebridge.web.context.JsContext

class ViewBridgeModule {
    @BridgeMethodSync(a = "app.getTeaParams")
    fun getTeaParams(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // The first argument repeats the annotation's string, so renaming one without the other
        // makes them differ.
        JsBridge.a("app.getTeaParams", "public")
        return BridgeSyncResult.a(null, "success")
    }

    @BridgeMethodSync(a = "view.onPageInvisible")
    fun onPageInvisible(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.onPageInvisible", "public")
        return BridgeSyncResult.a(null, "success")
    }

    /**
     * The Kotlin method name differs from the annotated string passed to JsBridge.a.
     */
    @BridgeMethodSync(a = "view.pageStateChange")
    fun onPageStateChange(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.pageStateChange", "public")
        return BridgeSyncResult.a(null, "success")
    }

    /**
     * The name onPageSubmitText pairs with view.inputViewTextSubmit, so search by the string
     * rather than the method name.
     */
    @BridgeMethodSync(a = "view.inputViewTextSubmit")
    fun onPageSubmitText(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.inputViewTextSubmit", "public")
        return BridgeSyncResult.a(null, "success")
    }

    @BridgeMethodSync(a = "view.onPageVisible")
    fun onPageVisible(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.onPageVisible", "public")
        return BridgeSyncResult.a(null, "success")
    }

    /**
     * Nothing is scrolled here; the method only makes the JsBridge.a call and returns the fixed
     * result.
     */
    @BridgeMethodSync(a = "view.scrollToBottom")
    fun scrollToBottom(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.scrollToBottom", "public")
        return BridgeSyncResult.a(null, "success")
    }
}
