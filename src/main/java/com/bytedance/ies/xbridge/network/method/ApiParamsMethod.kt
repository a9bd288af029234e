/*
 * Base for the x.getAPIParams bridge method. Its access level is PRIVATE. handle builds ApiParams
 * from the incoming BridgeParams and passes them to requestApi, which subclasses implement. The
 * subclass answers through ApiParamsCallback.onSuccess, where the result is turned into a map and
 * sent with sendSuccess, or with failure code -5 when toMap returns null.
 */
package com.bytedance.ies.xbridge.network.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.bytedance.ies.xbridge.network.data.ApiParamsResult

abstract class ApiParamsMethod : BaseBridgeMethod() {

    override fun provideParamModel(): Class<ApiParams> = ApiParams::class.java

    override fun provideResultModel(): Class<ApiParamsResult> = ApiParamsResult::class.java

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override val name: String = "x.getAPIParams"

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        // No validation happens before requestApi: the parameters are passed through
        // ApiParams.from as they are.
        requestApi(ApiParams.from(params), object : ApiParamsCallback {
            override fun onSuccess(result: ApiParamsResult, msg: String) {
                val resultMap = ApiParamsResult.toMap(result)
                if (resultMap != null) {
                    sendSuccess(callback, resultMap, msg)
                } else {
                    // -5: the result could not be turned into a map
                    sendFailure(callback, -5)
                }
            }
        }, type)
    }

    /**
     * This is the only reply path handle sets up, because ApiParamsCallback has no failure method.
     * The bridge callback is answered only when the implementation calls onSuccess.
     */
    abstract fun requestApi(
        params: ApiParams,
        callback: ApiParamsCallback,
        type: XBridgePlatformType
    )

    interface ApiParamsCallback {
        fun onSuccess(result: ApiParamsResult, msg: String = "")
    }

}
