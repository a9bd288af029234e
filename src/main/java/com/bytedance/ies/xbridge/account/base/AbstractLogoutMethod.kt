package com.bytedance.ies.xbridge.account.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.status.AuthContextParams
import com.bytedance.ies.xbridge.account.status.StatusOnlyResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

abstract class AbstractLogoutMethod : BaseBridgeMethod() {

    abstract fun handle(params: AuthContextParams, callback: LogoutCallback, type: XBridgePlatformType)

    /**
     * Only the failure path is wired here; LogoutCallback defines no success method.
     */
    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        handle(
            AuthContextParams.factory.fromParams(params),
            object : LogoutCallback {
                override fun onFailure(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    override fun getName(): String = "x.logout"

    override fun getAccess(): XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun getParamsClass(): Class<AuthContextParams> = AuthContextParams::class.java

    override fun getResultClass(): Class<StatusOnlyResult> = StatusOnlyResult::class.java

    /**
     * Holds failure only; any success reporting must go through a different route.
     */
    interface LogoutCallback {
        fun onFailure(code: Int, msg: String)
    }

}
