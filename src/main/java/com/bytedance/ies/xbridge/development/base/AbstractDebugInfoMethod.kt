/*
 * Adapts the generic bridge call to a typed debug-info handler. The bridge-level handle turns the
 * raw BridgeParams into ApiParams, hands them to the abstract typed handle together with a
 * DebugInfoCallback, and turns that callback's outcome back into sendFailure or sendSuccess on the
 * bridge callback. Subclasses only implement the typed handle and report through
 * DebugInfoCallback.
 */
package com.bytedance.ies.xbridge.development.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.development.result.DebugInfoResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.params.ApiParams

/**
 * 调试信息方法 `x.getDebugInfo` 的抽象基类。
 */
abstract class AbstractDebugInfoMethod : BaseBridgeMethod() {


    override val name = "x.getDebugInfo"

    override val access = XBridgeMethod.Access.PRIVATE

    override fun provideResultModel(): Class<DebugInfoResult> = DebugInfoResult::class.java
    override fun provideParamModel(): Class<ApiParams> = ApiParams::class.java

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        handle(
            ApiParams.from(params),
            object : DebugInfoCallback {

                // The handler's own code and message are passed straight through to the bridge
                // callback.
                override fun onFailure(code: Int, msg: String) {
                   sendFailure(callback, code, msg)
                }

                override fun onSuccess(result: DebugInfoResult, msg: String) {
                    // If toMap returns null, failure code -5 is sent and the return leaves
                    // onSuccess, so sendSuccess never runs for that call.
                    val resultMap = DebugInfoResult.toMap(result) ?: run {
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
        callback: DebugInfoCallback,
        type: XBridgePlatformType
    )

    interface DebugInfoCallback {

        fun onFailure(code: Int, msg: String)

        // Because msg defaults to an empty string, implementations can call onSuccess(result)
        // alone, and that empty string is what sendSuccess receives.
        fun onSuccess(result: DebugInfoResult, msg: String = "")
    }
}
