/*
 * Exposes "x.reportADLog" as a protected bridge method that turns raw bridge input into
 * ReportADLogParams and hands it to a subclass's reportADLog. handle parses first and stops with
 * code -3 when parsing yields null. Otherwise it passes an anonymous ReportADLogCallback that
 * forwards success as a map and failure as a code and message to the caller's MethodCallback. The
 * caller gets an answer only when the subclass calls one of those callback methods.
 */
package com.bytedance.ies.xbridge.log.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.model.ReportADLogParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Report ADLog
 */
abstract class BaseReportADLogMethod : BaseBridgeMethod() {

    override fun provideParamModel() = ReportADLogParams::class.java
    override fun provideResultModel() = VoidResultModel::class.java
    override val access get() = XBridgeMethod.Access.PROTECT
    override val name get() = "x.reportADLog"

    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        val reportAdLogParams = ReportADLogParams.parse(params)
        // Returning here means reportADLog is never invoked with null params.
        if (reportAdLogParams == null) {
            sendFailure(callback, -3)
            return
        }

        reportADLog(reportAdLogParams, object: ReportADLogCallback {
            override fun onFailure(code: Int, msg: String) {
                sendFailure(callback, code, msg)
            }

            override fun onSuccess(result: VoidResultModel, msg: String) {
                sendSuccess(callback, VoidResultModel.toMap(result), msg)
            }
        }, type)
    }

    abstract fun reportADLog(params: ReportADLogParams,
                             callback: ReportADLogCallback,
                             type: XBridgePlatformType)

    interface ReportADLogCallback {

        // Unlike the ALog and monitor callbacks, msg has no default here, so every success call
        // must pass one.
        fun onSuccess(result: VoidResultModel, msg: String)

        fun onFailure(
            code: Int,
            msg: String
        )
    }
}
