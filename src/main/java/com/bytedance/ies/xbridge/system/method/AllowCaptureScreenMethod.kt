/*
 * Declares the x.allowCaptureScreen bridge method as an abstract base with no state of its own.
 * handle turns the raw BridgeParams into a CaptureScreenParams and passes it, with an adapter
 * callback, to the subclass's handleCaptureScreen. The adapter relays the subclass's outcome to
 * the caller's MethodCallback through sendSuccess or sendFailure.
 */
package com.bytedance.ies.xbridge.system.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.model.CaptureScreenParams

abstract class AllowCaptureScreenMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<CaptureScreenParams> {
        return CaptureScreenParams::class.java
    }

    override fun provideResultModel(): Class<VoidResultModel> {
        return VoidResultModel::class.java
    }

    override val access: XBridgeMethod.Access get() {
        return XBridgeMethod.Access.PROTECT
    }

    override val name: String get() {
        return "x.allowCaptureScreen"
    }

    /**
     * The parsed model goes on without a null check, so no failure is sent here and
     * handleCaptureScreen must cope with null params itself.
     */
    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        handleCaptureScreen(
            CaptureScreenParams.CaptureScreenParamsParser.parse(params),
            object : AllowCaptureScreenMethod.CaptureScreenCallback {
                override fun onSuccess(result: VoidResultModel, msg: String) {
                    // The VoidResultModel is turned into a map with VoidResultModel.toMap before
                    // it is sent, so the caller receives it as a map together with msg.
                    this@AllowCaptureScreenMethod.sendSuccess(
                        callback,
                        VoidResultModel.toMap(
                            result
                        ), msg
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    // The subclass's code and message reach the caller unchanged.
                    this@AllowCaptureScreenMethod.sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    abstract fun handleCaptureScreen(
        params: CaptureScreenParams?,
        callback: CaptureScreenCallback,
        type: XBridgePlatformType
    )

    interface CaptureScreenCallback {
        // msg defaults to an empty string, so an implementer can report success with only the
        // result.
        fun onSuccess(result: VoidResultModel, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
