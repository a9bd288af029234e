/*
 * Declares the x.vibrate bridge method as an abstract base. handle parses the BridgeParams into a
 * VibrateParams and sends a failure when that gives null. Otherwise it hands the model and an
 * adapter callback to the subclass's handleVibrate. The adapter passes the outcome to the caller's
 * MethodCallback through sendSuccess or sendFailure.
 */
package com.bytedance.ies.xbridge.system.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.model.VibrateParams

abstract class VibrateMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<VibrateParams> {
        return VibrateParams::class.java
    }

    override fun provideResultModel(): Class<VoidResultModel> {
        return VoidResultModel::class.java
    }

    override val access: XBridgeMethod.Access get() {
        return XBridgeMethod.Access.PROTECT
    }

    override val name: String get() {
        return "x.vibrate"
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val model = VibrateParams.VibrateParamsParser.parse(params)
        if (model == null) {
            // -3: the params could not be parsed
            sendFailure(callback, -3)
            // This return ends the call, so handleVibrate is only reached with a parsed model.
            return
        }
        handleVibrate(
            model,
            object : VibrateMethod.VibrateCallback {
                override fun onSuccess(result: VoidResultModel, msg: String) {
                    // The VoidResultModel is turned into a map with VoidResultModel.toMap before
                    // it goes back with msg.
                    this@VibrateMethod.sendSuccess(
                        callback, VoidResultModel.toMap(
                            result
                        ), msg
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    this@VibrateMethod.sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    /**
     * params is declared nullable, but handle only calls this after its null check, so calls from
     * handle always pass a non-null model.
     */
    abstract fun handleVibrate(
        params: VibrateParams?,
        callback: VibrateCallback,
        type: XBridgePlatformType
    )

    interface VibrateCallback {
        // Here msg has no default, so every success call must give a message.
        fun onSuccess(result: VoidResultModel, msg: String)

        // Both arguments have defaults, so a bare onFailure() sends code 0 and an empty message
        // through sendFailure.
        fun onFailure(code: Int = 0, msg: String = "")
    }
}
