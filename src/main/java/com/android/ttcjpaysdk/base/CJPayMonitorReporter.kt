/*
 * Sets up the SDK monitor once, the first time this object is touched, and forwards service events
 * to it. Setup runs only if the host application context is non-null. It builds a JSON config from
 * host device, app and SDK info. Any Throwable during setup or reporting is caught and dropped, so
 * callers never see an exception from here.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.framwork.core.sdkmonitor.h
import org.json.JSONObject

object CJPayMonitorReporter {

    init {
        try {
            val app = CJPayHostInfo.applicationContext
            // The init block runs once per process, so if the context is still null at that
            // moment, setup is never retried.
            if (app != null) {
                SDKMonitorUtils.a("YOUR_MONITOR_AID", listOf("https://metrics.example/monitor/appmonitor/v2/settings"))
                SDKMonitorUtils.b("YOUR_MONITOR_AID", listOf("https://metrics.example/monitor/collect/"))

                val config = JSONObject()
                config.put("device_id", CJPayHostInfo.did)
                config.put("host_aid", CJPayHostInfo.aid)
                // A null channel is stored as "unknown", so the channel key is always present in
                // the config.
                config.put("channel", CJPayHostInfo.channel ?: "unknown")
                config.put("sdk_version", CJPayBasicUtils.getSdkVersion())
                config.put("app_version", CJPayBasicUtils.getAppVersion(CJPayHostInfo.applicationContext))
                config.put("update_version_code", CJPayHostInfo.appUpdateVersion)

                SDKMonitorUtils.a(app, "YOUR_MONITOR_AID", config, object : h.a {
                    override fun getCommonParams(): MutableMap<String, String>? {
                        return null
                    }

                    override fun getSessionId(): String? {
                        return null
                    }
                })
            }
        } catch (t: Throwable) {


        }
    }

    @JvmStatic
    fun reportServiceEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        // Any Throwable is swallowed, so a failed report never reaches the caller.
        try {
            SDKMonitorUtils.a("YOUR_MONITOR_AID").a(serviceName, category, metric, extra)
        } catch (t : Throwable) {

        }
    }
}
