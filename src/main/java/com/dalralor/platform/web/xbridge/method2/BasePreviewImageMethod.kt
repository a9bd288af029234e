/*
 * Serves the xl.previewImage bridge call: handle parses the params into OpenPageParams, the
 * subclass's doPreviewImage does the work, and PreviewImageCallback replies become bridge
 * responses with VoidResult as the success model. This class itself sends -3 when parsing yields
 * null and -5 when the result cannot be mapped.
 */
package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.dalralor.platform.web.xbridge.file.OpenPageParams
import com.dalralor.platform.web.xbridge.file.VoidResult

abstract class BasePreviewImageMethod : BaseBridgeMethod() {
    override val name = "xl.previewImage"
    override val access = XBridgeMethod.Access.PROTECT

    override fun provideParamModel() = OpenPageParams::class.java
    override fun provideResultModel() = VoidResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // Parsing runs before any subclass code, so doPreviewImage is only reached with non-null
        // params.
        val typedParams = OpenPageParams.parse(params) ?: kotlin.run {
            sendFailure(callback, -3)
            return
        }
        doPreviewImage(typedParams, object : PreviewImageCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }
            override fun onSuccess(result: VoidResult, msg: String) {
                // Even an empty VoidResult must map successfully; a null map is reported as
                // failure -5.
                val map = VoidResult.toMap(result) ?: kotlin.run {
                    sendFailure(callback, -5)
                    return
                }
                sendSuccess(callback, map, msg)
            }
        }, type)
    }

    abstract fun doPreviewImage(params: OpenPageParams, callback: PreviewImageCallback, type: XBridgePlatformType)

    interface PreviewImageCallback {
        fun onFailure(code: Int, msg: String)
        // msg has no default here, so every onSuccess call must supply one.
        fun onSuccess(result: VoidResult, msg: String)
    }
}
