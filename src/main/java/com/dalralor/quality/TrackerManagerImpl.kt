/*
 * Routes quality events to Tea and Slardar. trackEvent is the entry point: it reads the shared
 * config from TrackerConfigFactoryImpl, stops on unsampled events, then sends to Slardar and/or
 * Tea depending on the config switches. The Tea path flattens the three JSON parts into one object
 * and ends in AppLogNewUtils.onEventV3. The Slardar path hands the parts unchanged to b_2. Each
 * method returns early when the proxy reports isSupported.
 */
package com.dalralor.quality

import com.bytedance.apm.b_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.ex.event.api.ITrackerManager
import org.json.JSONObject

/**
 * 追踪管理器实现
 */
class TrackerManagerImpl : ITrackerManager {

    override fun teaTrackEvent(serviceName: String, params: JSONObject) {
        val proxy = PatchProxy.proxy(arrayOf(serviceName, params), this, changeQuickRedirect, false, 8026)
        if (proxy.isSupported) {
            return
        }
        AppLogNewUtils.onEventV3(serviceName, params)
    }

    override fun slardarTrackEvent(
        serviceName: String,
        status: Int,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        val proxy = PatchProxy.proxy(arrayOf(
            serviceName,
            status,
            category,
            metric,
            extraLog
        ), this, changeQuickRedirect, false, 8025)
        if (proxy.isSupported) {
            return
        }
        b_2.a(serviceName, status, category, metric, extraLog)
    }

    override fun trackEvent(
        serviceName: String,
        status: Int,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        val proxy = PatchProxy.proxy(arrayOf(serviceName, status, category, metric, extraLog), this, changeQuickRedirect, false, 8027)
        if (proxy.isSupported) {
            return
        }
        val config = TrackerConfigFactoryImpl.trackerConfig
        val isSample = config.isSample(serviceName)
        // Logged before the sampling check, so unsampled events still appear in the debug log.
        ALog.d(TAG_TRACKER, "serviceName $serviceName isSample $isSample status $status extraLog $extraLog metric $metric category $category")
        if (!isSample) {
            return
        }
        // The two switches are independent, so both reporters, one of them or neither may receive
        // the event.
        if (config.isSlardarOpen) {
            slardarTrackEvent(serviceName, status, category, metric, extraLog)
        }
        if (config.isTeaOpen) {
            // The config prefix is prepended here: rd_ plus load gives rd_load with the base
            // config, while the factory's empty prefix leaves load unchanged.
            teaTrackEvent(config.teaPrefiex + serviceName, category, metric, extraLog)
        }
    }

    override fun teaTrackEvent(
        serviceName: String,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        val proxy = PatchProxy.proxy(arrayOf(
            serviceName,
            category,
            metric,
            extraLog
        ), this, changeQuickRedirect, false, 8028)
        if (proxy.isSupported) {
            return
        }
        // Merge order matters because a later put replaces an earlier key: if extraLog has a=1 and
        // category has a=2, the sent value is 2.
        val params = JSONObject()
        addJson(params, extraLog)
        addJson(params, metric)
        addJson(params, category)
        teaTrackEvent(serviceName, params)
    }

    private fun addJson(params: JSONObject, extraLog: JSONObject?) {
        val proxy = PatchProxy.proxy(arrayOf(params, extraLog), this, changeQuickRedirect, false, 8029)
        if (proxy.isSupported) {
            return
        }
        // A null part adds nothing and leaves params unchanged.
        if (extraLog != null) {
            val keys = extraLog.keys()
            while (keys.hasNext()) {
                val next = keys.next()
                params.put(next, extraLog[next])
            }
        }
    }

    companion object {
        const val TAG_TRACKER = "tracker"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
