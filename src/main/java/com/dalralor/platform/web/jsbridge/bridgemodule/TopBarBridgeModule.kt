/*
 * Exposes page top-bar controls to web JavaScript through bridge methods, each passing its
 * argument to the PageTopController given to setPageTopController. That controller must be set
 * before any call. Until then, every method returns or calls back with an error message instead of
 * acting. Sync methods return their result directly, while the scroll method answers through the
 * JsContext callback.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.os.Build
import android.text.TextUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.dalralor.platform.web.jsbridge.PageTopController
import org.json.JSONException
import org.json.JSONObject

class TopBarBridgeModule {
    /**
     * Null until setPageTopController runs; every bridge method checks it first.
     */
    private var pageTopController: PageTopController? = null

    fun setPageTopController(bridgePageTopController: PageTopController) {
        this.pageTopController = bridgePageTopController
    }

    @BridgeMethodAsync(a = "view.changeNavBarByScroll", b = "public")
    fun changeNavBarByScroll(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "height") height: Int
    ): AbsBridgeAsyncResult {
        // The work runs when the bridge calls invoke, and the outcome reaches the page only
        // through callContext.callback, carrying either the success string or the null-controller
        // message.
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                if (pageTopController != null) {
                    pageTopController?.setImmersiveHeight(height)
                    callContext.callback(BridgeSyncResult.a(null, "success"))
                } else {
                    callContext.callback(BridgeSyncResult.a("bridge page top controller is null", null))
                }
            }
        }
    }

    @BridgeMethodSync(a = "view.hideNavigationBar")
    fun hideNavigationBar(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "hide") hide: Boolean
    ): BridgeSyncResult {
        // The hide value is passed through unchanged, so false shows the toolbar again.
        return if (pageTopController != null) {
            pageTopController?.setToolbarHidden(hide)
            BridgeSyncResult.a(null, "success")
        } else {
            BridgeSyncResult.a("error", null)
        }
    }

    @BridgeMethodSync(a = "view.setTitle")
    fun setTitle(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "title") title: String
    ): BridgeSyncResult {
        return if (pageTopController != null) {
            pageTopController?.setTitle(title)
            BridgeSyncResult.a(null, "success")
        } else {
            BridgeSyncResult.a("error", null)
        }
    }

    @BridgeMethodSync(a = "view.setBackButtonStyle")
    fun setBackButtonStyle(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "color") color: String
    ): BridgeSyncResult {
        if (pageTopController == null) {
            return BridgeSyncResult.a("BrowserJsCallback is null", null)
        }
        // An empty color skips the controller and returns the generic error, leaving the back
        // button as it was.
        if (!TextUtils.isEmpty(color)) {
            pageTopController?.setBackButtonColor(color)
            return BridgeSyncResult.a(null, "success")
        }
        return BridgeSyncResult.a("error", null)
    }

    @BridgeMethodSync(a = "view.setStatusBarStyle")
    fun setStatusBarStyle(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "color") color: String
    ): BridgeSyncResult {
        if (pageTopController == null) {
            return BridgeSyncResult.a("BrowserJsCallback is null", null)
        }
        // Only the exact strings white and black change the status bar: white requests a non-light
        // bar and black a light one. Any other value leaves the bar as it is but still reaches the
        // success result.
        if ("white" == color) {
            pageTopController?.setLightStatusBar(false)
        } else if ("black" == color) {
            pageTopController?.setLightStatusBar(true)
        }
        val result: BridgeSyncResult
        val jo = JSONObject()
        try {
            // The code is 1 on API 23 (Android 6.0) and later and 0 below that, so a page on an
            // API 22 device sees 0.
            jo.put("code", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        result = BridgeSyncResult.a(jo, "success")
        return result
    }
}
