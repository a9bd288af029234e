package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.c
import com.bytedance.ies.xbridge.k
import com.dalralor.platform.web.xbridge.file.FileUploadParams
import com.dalralor.platform.web.xbridge.file.UriResult

/**
 * Bridge method "xl.uploadFile"; subclasses only implement doUploadFile, this class handles param
 * conversion and result mapping.
 */
abstract class BaseUploadFileMethod : c() {
    private val methodName = "xl.uploadFile"
    private val access = XBridgeMethod.Access.PROTECT

    override fun a() = FileUploadParams::class.java
    override fun b() = UriResult::class.java
    override fun c() = access
    override fun d() = methodName

    /**
     * Unconvertible params get code -3 without reaching doUploadFile.
     */
    override fun a(params: k, callback: XBridgeMethod.a, type: XBridgePlatformType) {
        val typedParams = FileUploadParams.convert(params) ?: kotlin.run {
            a(callback, -3)
            return
        }
        doUploadFile(typedParams, object : UploadFileCallback {
            override fun onFailure(code: Int, msg: String) {
                a(callback, code, msg)
            }

            override fun onSuccess(result: UriResult, msg: String) {
                // A UriResult that cannot be mapped is reported as code -5 rather than success.
                val map = UriResult.toMap(result) ?: kotlin.run {
                    a(callback, -5)
                    return
                }
                a(callback, map, msg)
            }
        }, type)
    }

    abstract fun doUploadFile(params: FileUploadParams, callback: UploadFileCallback, type: XBridgePlatformType)

    interface UploadFileCallback {
        fun onFailure(code: Int, msg: String)
        fun onSuccess(result: UriResult, msg: String = "")
    }
}
