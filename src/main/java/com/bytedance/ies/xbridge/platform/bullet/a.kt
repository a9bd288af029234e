package com.bytedance.ies.xbridge.platform.bullet

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.context.BridgeContext
import org.json.JSONObject

/**
 * Hands the XBridge methods registered in a namespace to a Bullet container as its bridge methods:
 * each gets the container's bridge context and is called with the platform's type.
 */
object a {
    @JvmStatic
    fun a(
        bridgeContext: BridgeContext,
        providerFactory: ContextProviderFactory,
        platforms: List<com.bytedance.ies.xbridge.platform.lynx.b>,
        namespace: String
    ): List<IBridgeMethod> {
        return platforms.flatMap { platform ->
            XBridge.getMethodMap(platform.platformType, namespace)?.values.orEmpty().map { methodClass ->
                val method = methodClass.newInstance()
                method.attachContext(bridgeContext)
                BulletBridgeMethod(method, platform.platformType)
            }
        }
    }

    private class BulletBridgeMethod(
        private val method: XBridgeMethod,
        private val platformType: XBridgePlatformType
    ) : IBridgeMethod {
        override val name: String
            get() = method.name

        override val access: IBridgeMethod.Access
            get() = IBridgeMethod.Access.valueOf(method.access.name)

        override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
            // The platform's type is passed on every call, so the method answers as that platform.
            method.handle(BridgeParams.from(params), object : XBridgeMethod.MethodCallback {
                override fun onResult(data: Map<String, Any>) {
                    callback.onComplete(JSONObject(data))
                }
            }, platformType)
        }
    }
}
