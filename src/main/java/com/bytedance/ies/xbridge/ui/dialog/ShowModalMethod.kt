/*
 * Exposes the "x.showModal" bridge call, leaving the dialog itself to showModal in subclasses and
 * relaying its outcome to the bridge callback. handle passes the parsed params with an adapter
 * Callback2. Success results are converted to a map for sendSuccess, and errors go straight to
 * sendFailure with their code and message.
 */
package com.bytedance.ies.xbridge.ui.dialog

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.ui.model.ShowModalParams
import com.bytedance.ies.xbridge.ui.model.XShowModalMethodResultModel

abstract class ShowModalMethod: BaseBridgeMethod() {

    interface Callback2 {
        fun onSuccess(result: XShowModalMethodResultModel, msg: String = "")
        fun onError(code: Int, msg: String)
    }

    override val name = "x.showModal"

    override val access = XBridgeMethod.Access.PROTECT

    override fun provideParamModel() = ShowModalParams::class.java

    override fun provideResultModel() = XShowModalMethodResultModel::class.java

    abstract fun showModal(params: ShowModalParams, callback: Callback2, type: XBridgePlatformType)

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // The parsed params go straight to showModal with no failure path here, unlike the -3
        // check in x.showActionSheet.
        showModal(ShowModalParams.parse(params), object : Callback2 {

            override fun onSuccess(result: XShowModalMethodResultModel,  msg: String){
                val map = XShowModalMethodResultModel.toMap(result)
                // An unconvertible result becomes failure -5 instead of an empty success.
                if (map == null) {
                    sendFailure(callback, -5)
                } else {
                    sendSuccess(callback, map, msg)
                }
            }

            override fun onError(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

        }, type)
    }

}
