/*
 * Exposes "x.reportMonitorLog" as a protected bridge method. handle parses raw bridge input into
 * ReportMonitorLogParams and fails with code -3 if that yields null. Otherwise it calls the
 * subclass's report with an anonymous ReportMonitorLogCallback that relays success, as a result
 * map, or failure, as a code and message, to the caller's MethodCallback. The caller therefore
 * hears back only when report invokes that callback.
 */
package com.bytedance.ies.xbridge.log.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.model.ReportMonitorLogParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Report MonitorLog
 */
abstract class BaseReportMonitorLogMethod : BaseBridgeMethod() {

    override fun provideParamModel() = ReportMonitorLogParams::class.java
    override fun provideResultModel() = VoidResultModel::class.java
    override val access get() = XBridgeMethod.Access.PROTECT
    override val name get() = "x.reportMonitorLog"

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        val reportLogParams = ReportMonitorLogParams.parse(params)
        // The early return guarantees report never sees null params.
        if (reportLogParams == null) {
            sendFailure(callback, -3)
            return
        }

        report(reportLogParams, object: ReportMonitorLogCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: VoidResultModel, msg: String) {
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }
        }, type)
    }

    abstract fun report(params: ReportMonitorLogParams,
                        callback: ReportMonitorLogCallback,
                        type: XBridgePlatformType)

    interface ReportMonitorLogCallback {

        // The empty-string default lets ReportMonitorLogMethod report success without a message.
        fun onSuccess(result: VoidResultModel, msg: String = "")

        fun onFailure(
            code: Int,
            msg: String
        )
    }
}
