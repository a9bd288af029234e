/*
 * Forwards synchronous bridge calls from the web page to the BridgeModule given at construction.
 * Each handler calls that listener first and then returns a result built from null and "success".
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext

class PageStateBridgeModule(private val singleCommonJsbListener: BridgeModule) {
    @BridgeMethodSync(a = "view.notifyPageReady")
    fun notifyPageReady(@BridgeContext bridgeContext: JsContext): BridgeSyncResult {
        // The WebView may be null, and BridgeModule.onPageReady accepts a nullable view.
        singleCommonJsbListener.onPageReady(bridgeContext.webView)
        return BridgeSyncResult.a(null, "success")
    }

    @BridgeMethodSync(a = "view.inputViewAllowUse")
    fun inputViewAllowUse(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "allow") allow: Boolean,
    ): BridgeSyncResult {
        // The default BridgeModule implementation ignores this value.
        singleCommonJsbListener.setInputViewAllow(allow)
        return BridgeSyncResult.a(null, "success")
    }
}
