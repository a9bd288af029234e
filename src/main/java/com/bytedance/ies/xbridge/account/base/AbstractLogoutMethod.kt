/*
 * Adapts the generic "x.logout" bridge call to a typed handler that takes AuthContextParams. Its
 * LogoutCallback has only onFailure, so this adapter itself sends no success response. Failures
 * are forwarded with their code and message unchanged. Access is PRIVATE, and the declared result
 * model is StatusOnlyResult.
 */
package com.bytedance.ies.xbridge.account.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.status.AuthContextParams
import com.bytedance.ies.xbridge.account.status.StatusOnlyResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

abstract class AbstractLogoutMethod : BaseBridgeMethod() {

    abstract fun handle(params: AuthContextParams, callback: LogoutCallback, type: XBridgePlatformType)

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        handle(
            AuthContextParams.fromParams(params),
            object : LogoutCallback {
                override fun onFailure(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    override val name: String get() = "x.logout"

    override val access: XBridgeMethod.Access get() = XBridgeMethod.Access.PRIVATE

    override fun provideParamModel(): Class<AuthContextParams> = AuthContextParams::class.java

    override fun provideResultModel(): Class<StatusOnlyResult> = StatusOnlyResult::class.java

    /**
     * Implementations can report only failure here; the adapter built in handle never calls
     * sendSuccess.
     */
    interface LogoutCallback {
        fun onFailure(code: Int, msg: String)
    }

}
