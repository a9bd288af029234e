/*
 * Exposes the "x.showActionSheet" bridge call by translating between raw bridge data and a typed
 * action sheet that subclasses display. handle parses the params, then hands them to
 * showActionSheet along with an adapter Callback2. That adapter turns a typed result into a map
 * for sendSuccess, or relays an error code and message to sendFailure.
 */
package com.bytedance.ies.xbridge.ui.dialog

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.ui.model.ActionSheetParams
import com.bytedance.ies.xbridge.ui.model.XShowActionSheetResultModel

abstract class ShowActionSheetMethod :
    BaseBridgeMethod() {

    interface Callback2 {
        fun onSuccess(result: XShowActionSheetResultModel, msg: String = "")
        fun onError(code: Int, msg: String)
    }

    override val name: String = "x.showActionSheet"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    abstract fun showActionSheet(
        params: ActionSheetParams,
        callback: Callback2,
        type: XBridgePlatformType
    )

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        val xActionSheetParamsModel = ActionSheetParams.parse(params)
        // A null parse result ends the call with code -3 before showActionSheet runs, so
        // implementations only receive parsed params.
        if (xActionSheetParamsModel == null) {
            sendFailure(callback, -3)
            return
        }

        showActionSheet(
            xActionSheetParamsModel,
            object : Callback2 {
                override fun onSuccess(result: XShowActionSheetResultModel, msg: String) {
                    val map = XShowActionSheetResultModel.toMap(result)
                    // A result that does not convert to a map is reported as failure -5 rather
                    // than as a success.
                    if (map == null) {
                        sendFailure(callback, -5)
                    } else {
                        sendSuccess(callback, map, msg)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }

            },
            type
        )
    }


}
