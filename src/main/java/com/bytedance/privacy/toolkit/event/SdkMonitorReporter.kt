/*
 * Forwards init durations and privacy API events to an SDKMonitorUtils monitor as JSON payloads.
 * The monitor is created on the first callback of either kind and reused afterwards.
 */
package com.bytedance.privacy.toolkit.event

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.framwork.core.sdkmonitor.h
import com.bytedance.privacy.toolkit.bean.IEvent
import com.bytedance.privacy.toolkit.bean.PrivacyApiEvent
import org.json.JSONObject

class SdkMonitorReporter : EventReporter {

    /**
     * Stays null until first use; both callbacks create it with the same argument if it is absent.
     */
    private var monitor: h? = null

    override fun onInitDuration(duration: Long) {
        val metric = JSONObject().apply {
            put("duration", duration)
        }
        if (monitor == null) {
            monitor = SDKMonitorUtils.a("000000")
        }
        monitor?.a("privacy_init_duration", null, metric, null)
    }

    override fun onEvent(event: IEvent) {
        // Only PrivacyApiEvent is reported; any other IEvent is dropped silently.
        when (event) {
            is PrivacyApiEvent -> {
                val category = JSONObject().apply {
                    put("actionType", event.actionType)
                }
                val metric = JSONObject().apply {
                    put("timestamp", event.timestamp)
                    put("content", event.content)
                    put("backtrace", event.backtrace)
                    put("scene", event.scene)
                }
                // The event details travel nested under actionContent inside the category object,
                // and the metric argument passed is null.
                category.put("actionContent", metric)
                if (monitor == null) {
                    monitor = SDKMonitorUtils.a("000000")
                }
                monitor?.a("pravicy_api_call", category, null, null)
            }

            else -> { }
        }
    }
}
