/*
 * Defines the abstract x.checkPermission bridge method. handle parses the incoming BridgeParams
 * and stops with a failure when that yields no model. Otherwise it delegates to the subclass's
 * handleCheckPermission with a callback that converts the CheckPermissionResult into a map for the
 * caller. Success and failure both end on the one MethodCallback given to handle. It reports
 * PRIVATE access, where the other methods in this package report PROTECT.
 */
package com.bytedance.ies.xbridge.system.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.system.model.CheckPermissionParams
import com.bytedance.ies.xbridge.system.model.CheckPermissionResult

abstract class CheckPermissionMethod : BaseBridgeMethod() {
    override fun provideParamModel(): Class<CheckPermissionParams> {
        return CheckPermissionParams::class.java
    }

    override fun provideResultModel(): Class<CheckPermissionResult> {
        return CheckPermissionResult::class.java
    }

    override val access: XBridgeMethod.Access get() {
        return XBridgeMethod.Access.PRIVATE
    }

    override val name: String get() {
        return "x.checkPermission"
    }

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val model = CheckPermissionParams.CheckPermissionParamsParser.parse(params)
        if (model == null) {
            // -3: the params could not be parsed
            sendFailure(callback, -3)
            // Returning here means handleCheckPermission is only reached with a non-null model, as
            // its non-null parameter requires.
            return
        }
        handleCheckPermission(
            model,
            object : CheckPermissionMethod.CheckPermissionCallback {
                override fun onSuccess(result: CheckPermissionResult, msg: String) {
                    // The converter can give null, so this path can end in a failure even though
                    // the subclass reported success.
                    val resultMap = CheckPermissionResult.CheckPermissionResultConverter.toMap(result)
                    if (resultMap == null) {
                        // -5: the result could not be converted to a map
                        sendFailure(callback, -5)
                    } else {
                        sendSuccess(callback, resultMap, msg)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    // The subclass's code and message go through unchanged.
                    sendFailure(callback, code, msg)
                }
            },
            type
        )
    }

    /**
     * The type argument comes straight from handle, and the outcome goes back only through
     * callback.
     */
    abstract fun handleCheckPermission(
        params: CheckPermissionParams,
        callback: CheckPermissionCallback,
        type: XBridgePlatformType
    )

    interface CheckPermissionCallback {
        // msg defaults to an empty string, so a success can be reported with the result alone.
        fun onSuccess(result: CheckPermissionResult, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
