package com.bytedance.ies.xbridge.event.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.event.model.EventTimestampParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Bridge method "x.subscribeEvent"; subclasses subscribe the container, this class parses params
 * and answers.
 */
abstract class SubscribeEventMethod : BaseBridgeMethod() {
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PUBLIC
    override val name: String
        get() = "x.subscribeEvent"

    override fun provideParamModel() = EventTimestampParams::class.java
    override fun provideResultModel() = VoidResultModel::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // Params that do not parse fail with -3, and subscribe is never called.
        val subscribeParams = EventTimestampParams.parseEvent(params) ?: run {
            sendFailure(callback, -3)
            return
        }
        subscribe(subscribeParams, object : SubscribeCallback {
            override fun onSuccess(result: VoidResultModel, msg: String) {
                // The result goes through VoidResultModel.toMap; a msg the caller leaves out is
                // passed on as empty.
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }
        }, type)
    }

    abstract fun subscribe(params: EventTimestampParams, callback: SubscribeCallback, type: XBridgePlatformType)

    interface SubscribeCallback {
        // The default lets implementers answer with only a result.
        fun onSuccess(result: VoidResultModel, msg: String = "")
    }
}
