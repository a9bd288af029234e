package com.dalralor.lynx.host.bridge

import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod
import org.json.JSONObject

/**
 * request: a Bullet page's HTTP request, sent through the host's network depend as x.request
 * sends it.
 */
class RequestBridgeMethod : IBridgeMethod {
    /**
     * One XRequestMethod serves every call of this method.
     */
    private val request = XRequestMethod()

    override val name: String = "request"

    override val access: IBridgeMethod.Access = IBridgeMethod.Access.PROTECT

    override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
        // JSON params become BridgeParams and are handled as on a Lynx page; the result map goes
        // back as a JSON object.
        request.handle(BridgeParams.from(params), object : XBridgeMethod.MethodCallback {
            override fun onResult(data: Map<String, Any>) {
                callback.onComplete(JSONObject(data))
            }
        }, XBridgePlatformType.LYNX)
    }
}
