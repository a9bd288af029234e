/*
 * Builds a WebView monitor only when a report service is given. It configures the shared
 * MonitorManager2 instance with a callback that routes reports to that service, with the service's
 * virtual aid and business tag, and with SSWebView as the tracked class, then returns that same
 * instance. Without a service it returns null and leaves the manager untouched.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.android.monitor.webview.MonitorManager2
import com.bytedance.android.monitor.webview.WebViewMonitor
import com.bytedance.ies.bullet.service.base.MonitorReportService

object MonitorFactory {
    fun createMonitor(
            monitorProvider: MonitorReportService?
    ): WebViewMonitor? =
            if (monitorProvider != null) {
                MonitorManager2.getInstance().apply {
                    val builder = newConfigBuilder().apply {
                        setCallback(MonitorLogAdapter(monitorProvider))
                        // Either value is null when the service has no monitor config.
                        setVirtualAid(monitorProvider.monitorConfig?.virtualAid)
                        setBizTag(monitorProvider.monitorConfig?.bizTag)
                        setMonitorEnabled(true)
                        setReportEnabled(true)
                        setWebViewClasses(arrayOf(SSWebView::class.java.name))
                        setAutoInjectEnabled(true)
                        markConfigured()
                    }
                    this.applyConfig(builder)
                }
            } else {
                null
            }
}
