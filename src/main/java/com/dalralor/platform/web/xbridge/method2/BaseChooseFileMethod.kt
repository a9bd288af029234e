package com.dalralor.platform.web.xbridge.method2

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.method.c
import com.bytedance.ies.xbridge.k
import com.dalralor.platform.web.xbridge.file.ChooseFileResult
import com.dalralor.platform.web.xbridge.file.PickImageParams

/**
 * Bridge method "xl.chooseFile"; subclasses only implement doChooseFile, this class handles param
 * conversion and result mapping.
 */
abstract class BaseChooseFileMethod : c() {
    private val methodName = "xl.chooseFile"
    private val access = XBridgeMethod.Access.PROTECT

    override fun a() = PickImageParams::class.java
    override fun b() = ChooseFileResult::class.java
    override fun c() = access
    override fun d() = methodName

    /**
     * Params that fail to convert are answered with code -3 and doChooseFile is never called.
     */
    override fun a(params: k, callback: XBridgeMethod.a, type: XBridgePlatformType) {
        val typedParams = PickImageParams.convert(params) ?: kotlin.run {
            a(callback, -3)
            return
        }
        // Each callback call answers the bridge callback, so an implementation should call exactly
        // one of onFailure or onSuccess.
        doChooseFile(typedParams, object : ChooseFileCallback {
            override fun onFailure(code: Int, msg: String) {
                a(callback, code, msg)
            }

            // A result that cannot be turned into a map is reported as failure code -5 instead of
            // success.
            override fun onSuccess(result: ChooseFileResult, msg: String) {
                val map = ChooseFileResult.toMap(result) ?: kotlin.run {
                    a(callback, -5)
                    return
                }
                a(callback, map, msg)
            }
        }, type)
    }


    abstract fun doChooseFile(params: PickImageParams, callback: ChooseFileCallback, type: XBridgePlatformType)

    interface ChooseFileCallback {
        fun onFailure(code: Int, msg: String)
        // msg defaults to empty so implementations may report success without a message.
        fun onSuccess(result: ChooseFileResult, msg: String = "")
    }
}
