package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * A bridge method: called by name from a page with its params; answers once through the callback
 * with a map holding code, msg and data.
 */
interface XBridgeMethod {
    val name: String

    val access: Access

    /**
     * The callback's map carries code, msg and data.
     */
    fun handle(params: BridgeParams, callback: MethodCallback, type: XBridgePlatformType)

    fun attachContext(context: BridgeContext?)

    /**
     * Null unless the method describes its params as a model class; the same holds for the result
     * model below.
     */
    fun provideParamModel(): Class<*>? = null

    fun provideResultModel(): Class<*>? = null

    /**
     * Does nothing unless it is overridden.
     */
    fun onDestroy() {
    }

    /**
     * value is the lowercase name, except PROTECT, whose value is protected.
     */
    enum class Access(val value: String) {
        PUBLIC("public"),
        PROTECT("protected"),
        PRIVATE("private"),
        SECURE("secure")
    }

    interface MethodCallback {
        fun onResult(data: Map<String, Any>)
    }

    /**
     * Receives the events a container subscribed to.
     */
    interface EventListener {
        fun execute(eventName: String, params: BridgeParams?)
    }

    /**
     * The container's side of event delivery, handed to methods through the bridge context.
     */
    interface JsEventDelegate : EventListener
}
