/*
 * Validates a monitor log request, then builds a JSON body from the status and the converted value
 * map. It adds the service when one is present and passes the body to FrameworkMonitor.monitorLog
 * under the given log type. Only a "service_monitor" log with an empty service fails, with code
 * -3. Every other request reports success after the monitor call.
 */
package com.bytedance.ies.xbridge.log.impl

import com.bytedance.framwork.core.monitor.FrameworkMonitor
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.log.base.BaseReportMonitorLogMethod
import com.bytedance.ies.xbridge.log.model.ReportMonitorLogParams
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * report monitor log
 * <p>
 * Method Name: x.reportMonitorLog
 * <p>
 */
class ReportMonitorLogMethod : BaseReportMonitorLogMethod() {

    override fun report(
        params: ReportMonitorLogParams,
        callback: ReportMonitorLogCallback,
        type: XBridgePlatformType
    ) {
        val logType = params.getLogType()
        val service = params.getService()
        //  if log type is "service_monitor",service is required
        if ("service_monitor" == logType && service.isEmpty()) {
            callback.onFailure(
                -3,
                "service is required while log_type=$logType"
            )
            return
        }
        // The body takes the shape {"status": ..., "value": {...}}, with the value map converted
        // to a JSONObject key by key.
        val logJson = JSONObject().apply {
            put("status", params.getStatus())
            //value
            val bridgeParams = params.getValue()
            put("value", XReadableJSONUtils.xReadableMapToJSONObject(bridgeParams))
        }
        reportMonitor(logType, service, logJson)
        callback.onSuccess(VoidResultModel())
    }

    private fun reportMonitor(logType: String, service: String, json: JSONObject) {
        try {
            // An empty service is left out rather than sent as an empty string, which for types
            // other than service_monitor is allowed.
            if (service.isNotEmpty()) {
                json.put("service", service)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        FrameworkMonitor.monitorLog(logType, json)
    }
}
