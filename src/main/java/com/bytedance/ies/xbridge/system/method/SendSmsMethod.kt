/*
 * Declares the x.sendSMS bridge method as an abstract base. handle parses the BridgeParams into a
 * SendSmsParams and stops with a failure when that gives null. Otherwise it passes the model to
 * the subclass's handleSendSms along with an adapter callback. The adapter maps the subclass's
 * result or error onto sendSuccess or sendFailure for the caller's MethodCallback.
 */
package com.bytedance.ies.xbridge.system.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.model.SendSmsParams

abstract class SendSmsMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<SendSmsParams> {
        return SendSmsParams::class.java
    }

    override fun provideResultModel(): Class<VoidResultModel> {
        return VoidResultModel::class.java
    }

    override val access: XBridgeMethod.Access get() {
        return XBridgeMethod.Access.PROTECT
    }

    override val name: String get() {
        return "x.sendSMS"
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val model = SendSmsParams.SendSmsParamsParser.parse(params)
        if (model == null) {
            // -3: the params could not be parsed
            sendFailure(callback, -3)
            // The early return keeps handleSendSms from being reached with a null model.
            return
        }
        handleSendSms(
            model,
            object : SendSmsMethod.SendSmsCallback {
                override fun onSuccess(result: VoidResultModel, msg: String) {
                    // The result is sent as the map that VoidResultModel.toMap makes from it,
                    // together with msg.
                    this@SendSmsMethod.sendSuccess(
                        callback, VoidResultModel.toMap(
                            result
                        ), msg
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    // The code and message from the subclass reach the caller as given.
                    this@SendSmsMethod.sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    /**
     * params is non-null because handle has already checked the parsed model.
     */
    abstract fun handleSendSms(
        params: SendSmsParams,
        callback: SendSmsCallback,
        type: XBridgePlatformType
    )

    interface SendSmsCallback {
        fun onSuccess(result: VoidResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
