/*
 * Adapts a raw bridge call to a typed execute hook: parameters are parsed into a ParamModel, the
 * subclass runs, and its ResultCallback is translated into success or failure maps on the bridge
 * callback.
 */
package com.bytedance.ies.xbridge.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.ParamModel
import com.bytedance.ies.xbridge.model.results.StatusResultModel

abstract class ParamsBridgeMethod : BaseBridgeMethod() {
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
        /**
         * The msg default is empty, and whatever is given is forwarded as the reply message.
         */
        fun onSuccess(result: StatusResultModel, msg: String = "")
    }

    abstract fun execute(params: ParamModel, callback: ResultCallback, type: XBridgePlatformType)
    /**
     * Failure codes: -3 when ParamModel.fromParams returns null, so execute never runs; -5 when
     * the success result cannot be turned into a map; otherwise onError passes the subclass's code
     * and message through.
     */
    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        ParamModel.fromParams(params)?.apply {
            execute(this, object : ResultCallback {
                override fun onError(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }

                override fun onSuccess(result: StatusResultModel, msg: String) {
                    StatusResultModel.toMap(result)?.let {
                        sendSuccess(callback, it, msg)
                    } ?: run {
                        sendFailure(callback, -5)
                    }
                }
            }, type)
        } ?: run {
            sendFailure(callback, -3)
        }
    }
}
