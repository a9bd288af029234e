/*
 * Turns reporter callbacks into JSON payloads and passes them to a monitor obtained once, when the
 * class is constructed. The init duration is sent as the third argument under its own event name.
 * For API events, actionType sits at the top level, while timestamp, content, backtrace and scene
 * are nested under actionContent and passed as the second argument.
 */
package com.bytedance.privacy.toolkit.reporter

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.framwork.core.sdkmonitor.h
import com.bytedance.privacy.toolkit.bean.IEvent
import com.bytedance.privacy.toolkit.bean.PrivacyApiEvent

import org.json.JSONException
import org.json.JSONObject

class SlardarReporter() : IReporter {
    private val mMonitor: h = SDKMonitorUtils.a("YOUR_APP_ID");

    override fun doReportInitEvnt(duration: Long) {
        val json = JSONObject()
        json.put("duration", duration)
        mMonitor.a("privacy_init_duration", null, json, null);
    }

    @Throws(JSONException::class)
    override fun doReport(event: IEvent) {
        // Events that are not PrivacyApiEvent instances are dropped silently and produce no
        // output.
        if (event is PrivacyApiEvent) {
            val category = JSONObject()
            category.put("actionType", event.actionType)
            val metric = JSONObject()
            metric.put("timestamp",event.timestamp)
            metric.put("content",event.content)
            metric.put("backtrace",event.backtrace)
            metric.put("scene",event.scene)
            category.put("actionContent",metric)
            mMonitor.a("pravicy_api_call", category, null, null);
        }
    }

}
