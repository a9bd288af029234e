/*
 * Base for the x.canIUse bridge method with PROTECT access. The generic handle parses raw
 * BridgeParams into MethodParams, then calls the subclass's typed handle with a callback that
 * converts the MethodResult to a map and sends it. Subclasses can report only success through
 * CanIUseCallback.
 */
package com.bytedance.ies.xbridge.framework.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.framework.model.MethodParams
import com.bytedance.ies.xbridge.framework.model.MethodResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

/**
 * [x.canIUse]
 */
abstract class BaseCanIUseMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<MethodParams> = MethodParams::class.java
    override fun provideResultModel(): Class<MethodResult> = MethodResult::class.java

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT
    override val name: String
        get() = "x.canIUse"

    interface CanIUseCallback {
        /**
         * msg defaults to empty and is forwarded as the success message.
         */
        fun onSuccess(result: MethodResult, msg: String = "")
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val canIUseParams = MethodParams.fromParams(params)
        if (canIUseParams == null) {
            // A parse failure answers with code -3 and never reaches the subclass.
            sendFailure(callback, -3)
            return
        }
        handle(canIUseParams, object : CanIUseCallback {
            override fun onSuccess(result: MethodResult, msg: String) {
                val resultMap = MethodResult.toMap(result)
                // A result that cannot be converted to a map is sent as failure code -5 instead of
                // success.
                if (resultMap == null) {
                    sendFailure(callback, -5)
                    return
                }
                sendSuccess(callback, resultMap, msg)
            }
        }, type)
    }

    abstract fun handle(params: MethodParams, callback: CanIUseCallback, type: XBridgePlatformType)
}
