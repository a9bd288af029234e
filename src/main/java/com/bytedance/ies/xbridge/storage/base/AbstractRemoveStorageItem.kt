package com.bytedance.ies.xbridge.storage.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.storage.model.RemoveStorageItemParams
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Bridge method "x.removeStorageItem", private access; subclasses supply execute, and this class parses the
 * params (code -3 when they are invalid) and turns the callback into the bridge answer.
 */
abstract class AbstractRemoveStorageItem : BaseBridgeMethod() {
    override val name: String = "x.removeStorageItem"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun provideParamModel() = RemoveStorageItemParams::class.java

    override fun provideResultModel() = VoidResultModel::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val model = RemoveStorageItemParams.parse(params)
        if (model == null) {
            // Answers -3 before execute runs, so a subclass only ever sees a parsed model.
            sendFailure(callback, -3)
            return
        }
        execute(model, object : Callback {
            override fun onSuccess(result: VoidResultModel, msg: String) {
                // Success always answers the void result map with the subclass's message.
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }

            override fun onFailure(code: Int, msg: String) {
                // Failure codes and messages pass through unchanged.
                sendFailure(callback, code, msg)
            }
        }, type)
    }

    interface Callback {
        /**
         * msg defaults to "", so onSuccess(result) alone answers with an empty message.
         */
        fun onSuccess(result: VoidResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    abstract fun execute(params: RemoveStorageItemParams, callback: Callback, type: XBridgePlatformType)
}
