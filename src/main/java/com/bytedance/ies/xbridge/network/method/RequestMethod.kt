/*
 * Base for the x.request bridge method. Its access level is PROTECT. handle first parses the
 * parameters and answers with -3 if url or method is empty. Otherwise it hands a RequestParams to
 * requestApi, which subclasses implement. The implementation reports back through RequestCallback.
 * On success, the RequestResult is turned into a map, or failure -5 is sent when toMap returns
 * null. On failure, the given code and message are sent, along with whatever result map can be
 * built.
 */
package com.bytedance.ies.xbridge.network.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.network.data.RequestParams
import com.bytedance.ies.xbridge.network.data.RequestResult

abstract class RequestMethod : BaseBridgeMethod() {

    override fun provideParamModel(): Class<RequestParams> = RequestParams::class.java

    override fun provideResultModel(): Class<RequestResult> = RequestResult::class.java

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override val name: String = "x.request"

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        val requestParams = RequestParams.parse(params)
        if (requestParams == null) {
            // -3: url or method is missing or empty
            sendFailure(callback, -3)
            return
        }
        // This callback object holds the bridge callback, so onSuccess or onFailure may be called
        // later, after handle has returned.
        requestApi(requestParams, object : RequestCallback {
            override fun onSuccess(result: RequestResult, msg: String) {
                val resultMap = RequestResult.toMap(result)
                if (resultMap != null) {
                    sendSuccess(callback, resultMap, msg)
                } else {
                    // -5: the result could not be turned into a map
                    sendFailure(callback, -5)
                }
            }

            override fun onFailure(code: Int, msg: String, result: RequestResult?) {
                // A null result becomes an empty map, so the failure still carries a map. A result
                // without httpCode or response makes toMap return null, and the failure is then
                // sent with no map at all.
                val resultMap = if (result != null) RequestResult.toMap(result) else mutableMapOf<String, Any>()
                if (resultMap != null) {
                    sendFailure(callback, code, msg, resultMap)
                } else {
                    sendFailure(callback, code, msg)
                }
            }

        }, type)
    }

    abstract fun requestApi(
        params: RequestParams,
        callback: RequestCallback,
        type: XBridgePlatformType
    )

    /**
     * msg defaults to an empty string in both methods, and result defaults to null in onFailure.
     */
    interface RequestCallback {
        fun onSuccess(result: RequestResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "", result: RequestResult? = null)
    }

}
