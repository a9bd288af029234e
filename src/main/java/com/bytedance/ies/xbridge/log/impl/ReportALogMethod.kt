/*
 * Writes an ALog entry through LogLevelWriter from the parsed tag, event, message and optional
 * extra, then reports success. An IllegalArgumentException from the writer is logged as a warning
 * and turned into failure code -3.
 */
package com.bytedance.ies.xbridge.log.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.base.BaseReportALogMethod
import com.bytedance.ies.xbridge.log.model.ReportALogParams
import com.bytedance.ies.xbridge.log.utils.LogLevelWriter
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.ss.android.agilelogger.ALog

/**
 * Report ALog
 */
class ReportALogMethod : BaseReportALogMethod() {
    override fun report(
        params: ReportALogParams,
        callback: ReportALogCallback,
        type: XBridgePlatformType
    ) {
        val tag = params.getTag()
        val event = params.getEvent()
        val message = params.getMessage()
        // With no extra, these defaults stay in place: empty params and project name, and level 0.
        var eventParams: String? = ""
        var level = 0
        var projectName = ""
        params.getExtra()?.let {
            level = it.getLevel()
            eventParams = it.getParams()
            projectName = it.getProjectName()
        }
        try {
            LogLevelWriter.write(tag, event, message, projectName, eventParams, level)
            callback.onSuccess(VoidResultModel())
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is caught, and the caller is told it came from an
            // illegal level.
            ALog.w("XReportALogMethod", e)
            callback.onFailure(-3, "Level is illegal!")
        }
    }

    companion object
}
