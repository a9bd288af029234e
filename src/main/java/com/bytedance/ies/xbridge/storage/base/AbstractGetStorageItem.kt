package com.bytedance.ies.xbridge.storage.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.storage.model.GetStorageItemParams
import com.bytedance.ies.xbridge.storage.model.GetStorageItemResult

/**
 * Bridge method "x.getStorageItem", private access; subclasses supply execute, and this class parses the
 * params (code -3 when they are invalid) and turns the callback into the bridge answer.
 */
abstract class AbstractGetStorageItem : BaseBridgeMethod() {
    override val name: String = "x.getStorageItem"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun provideParamModel() = GetStorageItemParams::class.java

    override fun provideResultModel() = GetStorageItemResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // Params with a missing or empty key answer -3, and execute is never called.
        val model = GetStorageItemParams.parse(params)
        if (model == null) {
            sendFailure(callback, -3)
            return
        }
        execute(model, object : Callback {
            override fun onSuccess(result: GetStorageItemResult, msg: String) {
                val resultMap = GetStorageItemResult.toMap(result)
                // A result that yields no map answers -5 rather than an empty success.
                if (resultMap == null) {
                    sendFailure(callback, -5)
                } else {
                    sendSuccess(callback, resultMap, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                // The subclass's failure code and message reach the page unchanged.
                sendFailure(callback, code, msg)
            }
        }, type)
    }

    interface Callback {
        /**
         * msg defaults to "", so onSuccess(result) alone answers with an empty message.
         */
        fun onSuccess(result: GetStorageItemResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun execute(params: GetStorageItemParams, callback: Callback, type: XBridgePlatformType)
}
