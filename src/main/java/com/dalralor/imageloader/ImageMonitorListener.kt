package com.dalralor.imageloader

import com.bytedance.lighten.core.listener.o
import org.json.JSONObject

/**
 * Forwards every image monitor JSON under the "image_monitor_v2" key; mark and index are ignored.
 */
object ImageMonitorListener : o {
    override fun a(mark: Boolean, index: String?, json: JSONObject?) {
        com.bytedance.framwork.core.monitor.b.a("image_monitor_v2", json)
    }

}
