package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.c
import com.bytedance.ies.xbridge.k
import com.dalralor.platform.web.xbridge.file.OpenPageParams
import com.dalralor.platform.web.xbridge.file.VoidResult

/**
 * Bridge method "xl.previewImage"; subclasses only implement doPreviewImage, this class handles
 * param conversion and result mapping.
 */
abstract class BasePreviewImageMethod : c() {
    private val methodName = "xl.previewImage"
    private val access = XBridgeMethod.Access.PROTECT

    override fun a() = OpenPageParams::class.java
    override fun b() = VoidResult::class.java
    override fun c() = access
    override fun d() = methodName

    /**
     * Unconvertible params get code -3 without reaching doPreviewImage.
     */
    override fun a(params: k, callback: XBridgeMethod.a, type: XBridgePlatformType) {
        val typedParams = OpenPageParams.convert(params) ?: kotlin.run {
            a(callback, -3)
            return
        }
        doPreviewImage(typedParams, object : PreviewImageCallback {
            override fun onFailure(code: Int, msg: String) {
                a(callback, code, msg)
            }
            // Unlike the other callbacks, msg has no default here, so callers must pass one.
            override fun onSuccess(result: VoidResult, msg: String) {
                // A VoidResult that cannot be mapped is reported as code -5.
                val map = VoidResult.toMap(result) ?: kotlin.run {
                    a(callback, -5)
                    return
                }
                a(callback, map, msg)
            }
        }, type)
    }

    abstract fun doPreviewImage(params: OpenPageParams, callback: PreviewImageCallback, type: XBridgePlatformType)

    interface PreviewImageCallback {
        fun onFailure(code: Int, msg: String)
        fun onSuccess(result: VoidResult, msg: String)
    }
}
