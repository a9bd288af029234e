/*
 * Adapts the monitor library's report callback onto the report service, passing the event type,
 * state, category data and log data through unchanged.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.android.monitor.webview.MonitorCallback
import com.bytedance.ies.bullet.service.base.MonitorReportService
import org.json.JSONObject

class MonitorLogAdapter(
        private val provider: MonitorReportService
) : MonitorCallback {
    override fun onReport(
            eventType: String?,
            state: Int,
            categoryData: JSONObject?,
            logData: JSONObject?
    ) {
        provider.report(eventType, state, categoryData, logData)
    }
}
