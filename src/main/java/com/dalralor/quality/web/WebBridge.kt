/*
 * Exposes four asynchronous JS bridge methods in the common namespace that forward page render
 * results, tracking events and H5 monitor data to an IWebViewWrapper. Each method returns an
 * AbsBridgeAsyncResult whose invoke does the forwarding, so the wrapper is called when the bridge
 * runs that result, not when the method returns. Only trackScene and h5MonitorTrack send a success
 * callback to the JS context; the two render methods never answer it.
 */
package com.dalralor.quality.web

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import org.json.JSONArray
import org.json.JSONObject

class WebBridge(private val wrapper: IWebViewWrapper) {

    @BridgeMethodAsync("common.pageRenderSuccess")
    fun pageRenderSuccess(
        @BridgeContext bridgeContext: JsContext?,
        @BridgeParam("path") path: String?,
        @BridgeParam("url") url: String?
    ): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                wrapper.reportRenderSuccess(path, url)
            }
        }
    }

    /**
     * err_no is a non-null Int here, unlike the nullable strings, and it is passed unchanged to
     * the wrapper.
     */
    @BridgeMethodAsync("common.pageRenderFailure")
    fun pageRenderFailure(
        @BridgeContext bridgeContext: JsContext?,
        @BridgeParam("path") path: String?,
        @BridgeParam("url") url: String?,
        @BridgeParam("err_no") errNo: Int,
        @BridgeParam("err_tips") errTips: String?
    ): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                wrapper.reportRenderFailure(path, url, errNo, errTips)
            }
        }
    }

    @BridgeMethodAsync("common.trackScene")
    fun trackScene(
        @BridgeContext callContext: JsContext,
        @BridgeParam("event") event: String,
        @BridgeParam("params") params: JSONObject
    ): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                wrapper.reportTrack(event, params)
                // Success is sent as soon as the wrapper returns; an exception from reportTrack
                // would skip this callback.
                callContext.callback(BridgeSyncResult.createSuccessResult())
            }
        }
    }

    @BridgeMethodAsync("common.h5MonitorTrack")
    fun h5MonitorTrack(
        @BridgeContext callContext: JsContext,
        @BridgeParam("performance") performance: JSONObject?,
        @BridgeParam("renderSuccess") renderSuccessInfo: JSONObject?,
        @BridgeParam("renderFailure") renderFailureInfo: JSONObject?,
        @BridgeParam("business") business: JSONArray?,
        @BridgeParam("dimension") dimension: JSONObject?
    ): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                // All five payload parts may be null and are passed as they are; the wrapper
                // decides what to do with them.
                wrapper.reportH5Monitor(performance, renderSuccessInfo, renderFailureInfo, business, dimension)
                callContext.callback(BridgeSyncResult.createSuccessResult())
            }
        }

    }
}
