/*
 * Declares the x.makePhoneCall bridge method as an abstract base. handle parses the BridgeParams
 * into a MakePhoneCallParams and answers at once with a failure when parsing yields null. A
 * non-null model goes with an adapter callback to the subclass's handleMakePhoneCall. That adapter
 * forwards the subclass's success or failure to the caller's MethodCallback.
 */
package com.bytedance.ies.xbridge.system.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.model.MakePhoneCallParams

abstract class MakePhoneCallMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<MakePhoneCallParams> {
        return MakePhoneCallParams::class.java
    }

    override fun provideResultModel(): Class<VoidResultModel> {
        return VoidResultModel::class.java
    }

    override val access: XBridgeMethod.Access get() {
        return XBridgeMethod.Access.PROTECT
    }

    override val name: String get() {
        return "x.makePhoneCall"
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val model = MakePhoneCallParams.MakePhoneCallParamsParser.parse(params)
        if (model == null) {
            // -3: the params could not be parsed
            sendFailure(callback, -3)
            // Without this return, the non-null handleMakePhoneCall would be called with a null
            // model.
            return
        }
        handleMakePhoneCall(
            model,
            object : MakePhoneCallMethod.MakePhoneCallCallback {
                override fun onSuccess(result: VoidResultModel, msg: String) {
                    // The VoidResultModel is sent as the map that VoidResultModel.toMap builds
                    // from it, together with the subclass's msg.
                    this@MakePhoneCallMethod.sendSuccess(
                        callback,
                        VoidResultModel.toMap(
                            result
                        ), msg
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    // The code and message from the subclass go through as given.
                    this@MakePhoneCallMethod.sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    /**
     * params is non-null because handle checks the parsed model before calling here.
     */
    abstract fun handleMakePhoneCall(
        params: MakePhoneCallParams,
        callback: MakePhoneCallCallback,
        type: XBridgePlatformType
    )

    interface MakePhoneCallCallback {
        // The default empty msg lets a success be reported with the result alone.
        fun onSuccess(result: VoidResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
