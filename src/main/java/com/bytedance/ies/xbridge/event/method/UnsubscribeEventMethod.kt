/*
 * Bridge method "x.unsubscribeEvent", built the same way as the publish method. handle parses
 * EventNameParams and fails with code -3 if parsing yields null. Otherwise it delegates to the
 * subclass's unsubscribe, which reports success through UnsubscribeCallback.
 */
package com.bytedance.ies.xbridge.event.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.event.model.EventNameParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

abstract class UnsubscribeEventMethod : BaseBridgeMethod() {
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PUBLIC

    override val name: String
        get() = "x.unsubscribeEvent"

    /**
     * Subclasses do the actual removal here. They receive the parsed params and the platform type.
     */
    abstract fun unsubscribe(
        params: EventNameParams,
        callback: UnsubscribeCallback,
        type: XBridgePlatformType
    )

    override fun provideParamModel() = EventNameParams::class.java

    override fun provideResultModel() = VoidResultModel::class.java

    interface UnsubscribeCallback {
        fun onSuccess(result: VoidResultModel, msg: String = "")
    }

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        // A null parse result sends failure code -3 and skips the unsubscribe call.
        val eventNameParams = EventNameParams.parseEvent(params) ?: run {
            sendFailure(callback, -3)
            return
        }
        unsubscribe(eventNameParams, object : UnsubscribeCallback {

            // The VoidResultModel is converted with toMap before sendSuccess passes it on,
            // together with msg.
            override fun onSuccess(result: VoidResultModel, msg: String) {
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }

        }, type)
    }
}
