/*
 * Serves the xl.chooseFile bridge call: handle parses the raw params, passes them to the
 * subclass's doChooseFile, and turns what it reports through ChooseFileCallback into a bridge
 * reply. Only unparseable params and unmappable results fail in this class; every other code and
 * message comes from the subclass.
 */
package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.dalralor.platform.web.xbridge.file.ChooseFileResult
import com.dalralor.platform.web.xbridge.file.PickImageParams

abstract class BaseChooseFileMethod : BaseBridgeMethod() {
    override val name = "xl.chooseFile"
    override val access = XBridgeMethod.Access.PROTECT

    override fun provideParamModel() = PickImageParams::class.java
    override fun provideResultModel() = ChooseFileResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // A null parse ends the call with -3, so doChooseFile never sees missing params.
        val typedParams = PickImageParams.parse(params) ?: kotlin.run {
            sendFailure(callback, -3)
            return
        }
        doChooseFile(typedParams, object : ChooseFileCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: ChooseFileResult, msg: String) {
                // A result that toMap cannot convert is sent as failure -5 instead of a success.
                val map = ChooseFileResult.toMap(result) ?: kotlin.run {
                    sendFailure(callback, -5)
                    return
                }
                sendSuccess(callback, map, msg)
            }
        }, type)
    }


    abstract fun doChooseFile(params: PickImageParams, callback: ChooseFileCallback, type: XBridgePlatformType)

    interface ChooseFileCallback {
        fun onFailure(code: Int, msg: String)
        // msg defaults to empty, so a subclass may pass only the result.
        fun onSuccess(result: ChooseFileResult, msg: String = "")
    }
}
