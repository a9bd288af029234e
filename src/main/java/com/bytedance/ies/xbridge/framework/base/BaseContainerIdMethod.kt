/*
 * Base for the x.getContainerID bridge method with PUBLIC access. The raw BridgeParams are wrapped
 * in ApiParams with no validation step and handed to the subclass's typed handle. The
 * ContainerIdCallback it calls is translated back: success becomes a map sent with sendSuccess,
 * and failure forwards the subclass's code and message.
 */
package com.bytedance.ies.xbridge.framework.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.framework.model.ContainerIdResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams

/**
 * [x.getContainerID]
 */
abstract class BaseContainerIdMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<ApiParams> = ApiParams::class.java
    override fun provideResultModel(): Class<ContainerIdResult> = ContainerIdResult::class.java

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PUBLIC
    override val name: String
        get() = "x.getContainerID"

    interface ContainerIdCallback {
        fun onSuccess(result: ContainerIdResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // The result of ApiParams.from is passed straight on, so unlike x.canIUse there is no
        // early -3 return here.
        handle(ApiParams.from(params), object : ContainerIdCallback {
            override fun onSuccess(result: ContainerIdResult, msg: String) {
                val resultMap = ContainerIdResult.toMap(result)
                // A conversion failure is reported as -5, the same code the x.canIUse base uses.
                if (resultMap == null) {
                    sendFailure(callback, -5)
                    return
                }
                sendSuccess(callback, resultMap, msg)
            }

            // The code and message come from the subclass unchanged.
            override fun onFailure(code: Int, message: String) {
                sendFailure(callback, code, message)
            }
        }, type)
    }

    abstract fun handle(params: ApiParams, callback: ContainerIdCallback, type: XBridgePlatformType)
}
