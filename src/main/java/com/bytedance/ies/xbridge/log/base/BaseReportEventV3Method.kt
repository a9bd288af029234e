package com.bytedance.ies.xbridge.log.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.model.ReportEventV3Params
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Bridge method "x.reportAppLogV3"; subclasses report the event, this class parses params and
 * answers.
 */
abstract class BaseReportEventV3Method : BaseBridgeMethod() {
    override fun provideParamModel() = ReportEventV3Params::class.java
    override fun provideResultModel() = VoidResultModel::class.java
    override val access get() = XBridgeMethod.Access.PROTECT
    override val name get() = "x.reportAppLogV3"

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // Params without an event name answer -3, and report is never called.
        val reportParams = ReportEventV3Params.parse(params)
        if (reportParams == null) {
            sendFailure(callback, -3)
            return
        }
        // handle sends nothing itself once report is called, so the page is answered only through
        // this callback.
        report(reportParams, object : ReportEventV3Callback {
            // The subclass's failure code and message reach the page unchanged.
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: VoidResultModel, msg: String) {
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }
        }, type)
    }

    abstract fun report(params: ReportEventV3Params, callback: ReportEventV3Callback, type: XBridgePlatformType)

    interface ReportEventV3Callback {
        fun onSuccess(result: VoidResultModel, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }
}
