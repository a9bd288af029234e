/*
 * Exposes "x.reportALog" as a protected bridge method that parses raw bridge input into
 * ReportALogParams and delegates to a subclass's report. handle answers with code -3 when parsing
 * yields null. Otherwise it wraps the caller's MethodCallback in an anonymous ReportALogCallback
 * that maps success to a result map and failure to a code and message. The bridge caller is
 * answered only through that callback.
 */
package com.bytedance.ies.xbridge.log.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.model.ReportALogParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Report ALog
 */
abstract class BaseReportALogMethod : BaseBridgeMethod() {

    override fun provideParamModel() = ReportALogParams::class.java
    override fun provideResultModel() = VoidResultModel::class.java
    override val access get() = XBridgeMethod.Access.PROTECT
    override val name get() = "x.reportALog"

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        val reportALogParams = ReportALogParams.parse(params)
        // A null parse result ends the call here, so report always receives parsed params.
        if (reportALogParams == null) {
            sendFailure(callback, -3)
            return
        }

        report(reportALogParams, object: ReportALogCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: VoidResultModel, msg: String) {
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }
        }, type)
    }

    abstract fun report(params: ReportALogParams,
                        callback: ReportALogCallback,
                        type: XBridgePlatformType)

    interface ReportALogCallback {

        // msg defaults to "", so implementations such as ReportALogMethod can signal success with
        // just a result.
        fun onSuccess(result: VoidResultModel, msg: String = "")

        fun onFailure(
            code: Int,
            msg: String
        )
    }
}
