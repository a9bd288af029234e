package com.bytedance.ies.xbridge.route.impl

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.getBoolean
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

/**
 * x.close: closes the calling page's view through the host's router depend, the container's own
 * before the default one, with the page's "containerID" and "animated"; a view the router does not
 * close answers failure.
 */
class CloseMethod : BaseBridgeMethod() {
    override val name: String
        get() = "x.close"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PUBLIC

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val routerDepend = resolve(DependProvider::class.java)?.hostRouterDepend ?: DependProvider.getDefault()?.hostRouterDepend
        // No router answers code 0, not -3, because x.close has no required param.
        if (routerDepend == null) {
            sendFailure(callback, 0, "hostRouterDepend is null")
            return
        }
        // An empty or missing "containerID" reaches the router as null, not "".
        val containerId = params.getString("containerID").ifEmpty { null }
        // "animated" defaults to false.
        if (routerDepend.closeView(bridgeContext, type, containerId, params.getBoolean("animated", false))) {
            sendSuccess(callback, mutableMapOf(), "")
        } else {
            sendFailure(callback, 0, "close view failed")
        }
    }
}
