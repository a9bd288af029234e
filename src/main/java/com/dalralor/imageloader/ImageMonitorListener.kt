/*
 * Forwards each Lighten JSON result to FrameworkMonitor as image_monitor_v2, ignoring mark and
 * index.
 */
package com.dalralor.imageloader

import com.bytedance.lighten.core.listener.JsonResultListener
import org.json.JSONObject

object ImageMonitorListener : JsonResultListener {
    override fun onResult(mark: Boolean, index: String?, json: JSONObject?) {
        com.bytedance.framwork.core.monitor.FrameworkMonitor.monitorLog("image_monitor_v2", json)
    }

}
