/*
 * Adapts the generic "x.login" bridge call to a typed login handler that subclasses implement.
 * handle converts the raw BridgeParams to ContextParams, calls the abstract typed handle, and
 * gives it a LoginCallback whose results become bridge responses. A StatusResult is turned into a
 * map and sent as success, and failures pass through with their code and message. Access is
 * PROTECT.
 */
package com.bytedance.ies.xbridge.account.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.status.ContextParams
import com.bytedance.ies.xbridge.account.status.StatusResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

abstract class AbstractLoginMethod : BaseBridgeMethod() {

    abstract fun handle(params: ContextParams, callback: LoginCallback, type: XBridgePlatformType)

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        handle(
            ContextParams.fromParams(params),
            object : LoginCallback {
                override fun onSuccess(result: StatusResult, msg: String) {
                    val resultMap = StatusResult.run { result.toMap() }
                    // A null map means the StatusResult could not be converted, so the call fails
                    // with code -5 rather than sending an empty success.
                    if (resultMap == null) {
                        sendFailure(callback, -5)
                    } else {
                        sendSuccess(callback, resultMap, msg)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    override val name: String get() = "x.login"

    override val access: XBridgeMethod.Access get() = XBridgeMethod.Access.PROTECT

    override fun provideParamModel(): Class<ContextParams> = ContextParams::class.java

    override fun provideResultModel(): Class<StatusResult> = StatusResult::class.java

    interface LoginCallback {
        /**
         * msg defaults to empty, so implementations may report success with the result alone.
         */
        fun onSuccess(result: StatusResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

}
