/*
 * Adapts the generic bridge call to a typed method-list handler. The bridge-level handle converts
 * BridgeParams to ApiParams, calls the abstract typed handle, and forwards a successful
 * MethodListResult to the bridge callback as a map via sendSuccess. Unlike the debug-info base,
 * the callback offers only a success path.
 */
package com.bytedance.ies.xbridge.development.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.development.result.MethodListResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams

/**
 * 方法列表 `x.getMethodList` 的抽象基类。
 */
abstract class AbstractMethodListMethod : BaseBridgeMethod() {

    override val name = "x.getMethodList"

    override val access = XBridgeMethod.Access.PROTECT

    override fun provideResultModel(): Class<MethodListResult> = MethodListResult::class.java
    override fun provideParamModel(): Class<ApiParams> = ApiParams::class.java

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        handle(
            ApiParams.from(params),
            object : MethodListCallback {

                // The result is flattened with MethodListResult.toMap before it is sent, so the
                // bridge callback receives nested maps rather than the model object.
                override fun onSuccess(result: MethodListResult, msg: String) {
                    val resultMap = MethodListResult.toMap(result) ?: run {
                        sendFailure(callback, -5)
                        return
                    }

                    sendSuccess(callback, resultMap, msg)
                }
            },
            type
        )
    }

    abstract fun handle(
        params: ApiParams,
        callback: MethodListCallback,
        type: XBridgePlatformType
    )

    /**
     * Implementations can report only success through this interface, since it has no failure
     * method.
     */
    interface MethodListCallback {

        fun onSuccess(result: MethodListResult, msg: String = "")
    }
}
