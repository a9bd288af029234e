/*
 * Adapts the generic "x.getUserInfo" bridge call to a typed handler that takes ApiParams. handle
 * builds a UserInfoCallback that turns a LoginStatusResult into a map and sends it as success, or
 * forwards a failure code and message unchanged. Subclasses fill in the result. Access is PRIVATE.
 */
package com.bytedance.ies.xbridge.account.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.status.LoginStatusResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams

abstract class AbstractUserInfoMethod : BaseBridgeMethod() {

    abstract fun handle(params: ApiParams, callback: UserInfoCallback, type: XBridgePlatformType)

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        handle(
            ApiParams.from(params),
            object : UserInfoCallback {
                override fun onSuccess(result: LoginStatusResult, msg: String) {
                    val resultMap = LoginStatusResult.run { result.toMap() }
                    // If toMap returns null, the result could not be converted to a map, and the
                    // caller gets failure code -5 with no message of its own.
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

    override val name: String get() = "x.getUserInfo"

    override val access: XBridgeMethod.Access get() = XBridgeMethod.Access.PRIVATE

    override fun provideParamModel(): Class<ApiParams> = ApiParams::class.java
    override fun provideResultModel(): Class<LoginStatusResult> = LoginStatusResult::class.java

    interface UserInfoCallback {
        /**
         * msg defaults to empty, so implementations may pass only the result, as UserInfoMethod
         * does.
         */
        fun onSuccess(result: LoginStatusResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

}
