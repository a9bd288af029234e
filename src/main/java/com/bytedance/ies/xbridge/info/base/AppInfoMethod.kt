/*
 * Defines the protected x.getAppInfo bridge method. handle converts the raw bridge params to
 * ApiParams and passes them, with a callback adapter, to the subclass's executeAppInfo. The
 * adapter serializes a successful AppInfoResult to a map before sending it, and forwards failures
 * with their code and message unchanged.
 */
package com.bytedance.ies.xbridge.info.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.info.model.AppInfoResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams

abstract class AppInfoMethod: BaseBridgeMethod() {
    override val name: String
        get() = "x.getAppInfo"
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    override fun provideParamModel(): Class<ApiParams>
        = ApiParams::class.java

    override fun provideResultModel(): Class<AppInfoResult>
        = AppInfoResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        executeAppInfo(ApiParams.from(params), object: AppInfoCallback {
            override fun onSuccess(result: AppInfoResult, msg: String) {
                // If the result serializes to null, failure code -5 is sent instead of a success.
                AppInfoResult.toMap(result)?.let {
                    sendSuccess(callback, it, msg)
                } ?: sendFailure(callback, -5)
            }

            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun executeAppInfo(params: ApiParams, callback: AppInfoCallback, type: XBridgePlatformType)

    /**
     * Subclasses report through this interface. When onSuccess is given no message, it defaults to
     * an empty one.
     */
    interface AppInfoCallback {
        fun onSuccess(result: AppInfoResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }
}
