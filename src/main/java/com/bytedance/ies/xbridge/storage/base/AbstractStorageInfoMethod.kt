/*
 * Serves the bridge method "x.getStorageInfo" with private access and turns a subclass's outcome
 * into a bridge reply. handle wraps the incoming bridge params as ApiParams and passes them, with
 * an anonymous Callback2 and the platform type, to the abstract execute. That callback converts a
 * success result into a map before sending it, or forwards the failure code and message unchanged.
 */
package com.bytedance.ies.xbridge.storage.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.bytedance.ies.xbridge.storage.model.StorageInfoResult

abstract class AbstractStorageInfoMethod : BaseBridgeMethod() {

    override val name: String = "x.getStorageInfo"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun provideParamModel() = ApiParams::class.java

    override fun provideResultModel() = StorageInfoResult::class.java

    override fun handle(bridgeParams: BridgeParams,
                        callback: XBridgeMethod.MethodCallback,
                        type: XBridgePlatformType) {
        execute(ApiParams.from(bridgeParams), object : Callback2 {
            override fun onSuccess(result: StorageInfoResult, msg: String) {
                val resultMap = StorageInfoResult.Converter.toMap(result)
                // A null map is sent as failure code -5 with no message, so the message given to
                // onSuccess is dropped on this path.
                if (resultMap == null) {
                    // the result could not be converted into a map
                    sendFailure(callback, -5)
                } else {
                    sendSuccess(callback, resultMap, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }
        }, type)
    }

    interface Callback2 {
        /**
         * The empty default lets implementations call onSuccess(result) alone, and success then
         * goes out with an empty message.
         */
        fun onSuccess(result: StorageInfoResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun execute(params: ApiParams, callback: Callback2, type: XBridgePlatformType)
}
