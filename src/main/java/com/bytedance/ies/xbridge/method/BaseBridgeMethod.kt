/*
 * Base for bridge methods: it stores the context attached by the caller, resolves services through
 * it, and wraps outcomes into code, msg and data maps handed to the callback.
 */
package com.bytedance.ies.xbridge.method

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.context.BridgeContext

abstract class BaseBridgeMethod : XBridgeMethod {
    var bridgeContext: BridgeContext? = null
        private set

    override fun attachContext(context: BridgeContext?) {
        bridgeContext = context
    }

    /**
     * Returns null while no context has been attached.
     */
    open fun <T> resolve(clz: Class<T>): T? {
        return bridgeContext?.resolve(clz)
    }

    /**
     * Success always reports code 1; sendFailure takes its code from the caller, with an empty
     * message and empty data by default.
     */
    fun sendSuccess(callback: XBridgeMethod.MethodCallback, data: Map<String, Any>, msg: String) {
        mutableMapOf<String, Any>(
                "code" to 1, "msg" to msg, "data" to data).let { callback.onResult(it) }
    }

    fun sendFailure(callback: XBridgeMethod.MethodCallback, code: Int, msg: String = "", data: Map<String, Any> = mutableMapOf<String, Any>()) {
        mutableMapOf<String, Any>(
                "code" to code, "msg" to msg, "data" to data).let { callback.onResult(it) }
    }
}
