package com.bytedance.ies.xbridge.route.impl

import android.content.Context
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.getBridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

/**
 * x.open: opens the page's "schema" (with its "extraParams") through the host's router depend, the
 * container's own before the default one; a schema the router does not open answers failure.
 */
class OpenMethod : BaseBridgeMethod() {
    override val name: String
        get() = "x.open"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val schema = params.getString("schema")
        // Checked before the router lookup, so an empty schema answers -3 even when no router
        // exists.
        if (schema.isEmpty()) {
            // -3: the params could not be parsed
            sendFailure(callback, -3, "schema is empty")
            return
        }
        val routerDepend = resolve(DependProvider::class.java)?.hostRouterDepend ?: DependProvider.getDefault()?.hostRouterDepend
        if (routerDepend == null) {
            sendFailure(callback, 0, "hostRouterDepend is null")
            return
        }
        val extraParams = LinkedHashMap<String, Any>()
        // Null values are dropped because extraParams holds only non-null values. A missing
        // "extraParams" map leaves it empty.
        params.getBridgeParams("extraParams")?.toMap()?.forEach { (key, value) -> if (value != null) extraParams[key] = value }
        // The Context comes from the bridge context and is null when the container registered
        // none.
        if (routerDepend.openSchema(bridgeContext, schema, extraParams, type, resolve(Context::class.java))) {
            sendSuccess(callback, mutableMapOf(), "")
        } else {
            sendFailure(callback, 0, "open schema failed")
        }
    }
}
