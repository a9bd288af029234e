package com.dalralor.platform.web.xbridge.method

import android.app.Activity
import android.content.Context
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.getBridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.sdk.bytebridge.base.BridgeEngine
import com.bytedance.sdk.bytebridge.base.model.SynchronizeType
import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import org.json.JSONObject

/**
 * Bridge method "xl.hostBridge": lets a Lynx page call the host's JS bridge methods (the modules
 * registered for every page by JsBridgeConfig) by name, e.g. {"method": "app.getAppInfo",
 * "params": {...}}; the host method's code, msg and data come back as this call's answer.
 */
class HostBridgeMethod : BaseBridgeMethod() {
    override val name = "xl.hostBridge"
    override val access = XBridgeMethod.Access.PROTECT

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val method = params.getString("method")
        // An empty method name is answered with code -3 and never reaches the bridge engine.
        if (method.isEmpty()) {
            sendFailure(callback, -3, "method is empty")
            return
        }
        // A missing "params" becomes an empty JSON object, so host methods always receive an
        // object.
        val methodParams = JSONObject(params.getBridgeParams("params")?.toMap() ?: emptyMap<String, Any?>())
        // The call is marked asynchronous, and its answer arrives later through callback below.
        val originInfo = OriginInfo(method, null, { SynchronizeType.ASYNC }, methodParams)
        // This is null when the container's context is not an Activity, and host methods then get
        // no Activity.
        val activity = resolve(Context::class.java) as? Activity
        // The host methods take the call as a web call with no WebView: they reach the container's
        // Activity through it, and the answer comes back here.
        BridgeEngine.call(object : JsContext(originInfo, null, null) {
            override fun getActivity(): Activity? = activity

            override fun getUrl(): String = ""

            override fun callback(result: BridgeSyncResult) {
                // Null entries are dropped first so that the !! below never throws.
                callback.onResult(BridgeParams.jsonToMap(result.toJSON()).filterValues { it != null }.mapValues { it.value!! })
            }
        })
    }
}
