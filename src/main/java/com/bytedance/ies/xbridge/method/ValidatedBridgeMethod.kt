/*
 * Adapts a raw bridge call to a typed execute hook for validated parameters and an empty result
 * model, replying with a fixed message when parsing fails.
 */
package com.bytedance.ies.xbridge.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.ValidatedParamModel
import com.bytedance.ies.xbridge.model.results.EmptyResultModel

abstract class ValidatedBridgeMethod : BaseBridgeMethod() {
    private var access: XBridgeMethod.Access? = null
    override fun getAccess(): XBridgeMethod.Access? {
        return access
    }

    private var name: String? = null
    override fun getName(): String? {
        return name
    }

    interface ResultCallback {
        fun onError(code: Int, msg: String)
        fun onSuccess(result: EmptyResultModel, msg: String = "")
    }

    abstract fun execute(params: ValidatedParamModel, callback: ResultCallback, type: XBridgePlatformType)

    /**
     * Code -3 with the message "Please validate your param!!" is sent when
     * ValidatedParamModel.fromParams returns null, and execute is then skipped.
     */
    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        ValidatedParamModel.fromParams(params)?.also {
            execute(it, object : ResultCallback {
                override fun onError(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }

                override fun onSuccess(result: EmptyResultModel, msg: String) {
                    // Unlike ParamsBridgeMethod, the converted map goes straight to sendSuccess
                    // with no -5 fallback, since sendSuccess takes a non-null map.
                    val r = EmptyResultModel.toMap(result)
                    sendSuccess(callback, r, msg)
                }
            }, type)
        } ?: sendFailure(callback, -3, "Please validate your param!!")
    }
}
