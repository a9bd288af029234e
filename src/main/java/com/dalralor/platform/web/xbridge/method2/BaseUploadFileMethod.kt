/*
 * Serves the xl.uploadFile bridge call: handle parses the params into FileUploadParams, the
 * subclass's doUploadFile performs the upload, and UploadFileCallback results become bridge
 * replies carrying a UriResult map. Failures -3 and -5 come from this class for null params or an
 * unmappable result; other failures pass through unchanged.
 */
package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.dalralor.platform.web.xbridge.file.FileUploadParams
import com.dalralor.platform.web.xbridge.file.UriResult

abstract class BaseUploadFileMethod : BaseBridgeMethod() {
    override val name = "xl.uploadFile"
    override val access = XBridgeMethod.Access.PROTECT

    override fun provideParamModel() = FileUploadParams::class.java
    override fun provideResultModel() = UriResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // A null parse answers with -3 and returns, so doUploadFile is never called.
        val typedParams = FileUploadParams.parse(params) ?: kotlin.run {
            sendFailure(callback, -3)
            return
        }
        doUploadFile(typedParams, object : UploadFileCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: UriResult, msg: String) {
                // A UriResult that toMap turns into null is reported as -5 rather than success.
                val map = UriResult.toMap(result) ?: kotlin.run {
                    sendFailure(callback, -5)
                    return
                }
                sendSuccess(callback, map, msg)
            }
        }, type)
    }

    abstract fun doUploadFile(params: FileUploadParams, callback: UploadFileCallback, type: XBridgePlatformType)

    interface UploadFileCallback {
        fun onFailure(code: Int, msg: String)
        // msg defaults to empty when the subclass passes only a result.
        fun onSuccess(result: UriResult, msg: String = "")
    }
}
