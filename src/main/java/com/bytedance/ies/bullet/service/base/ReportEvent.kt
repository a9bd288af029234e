/*
 * Mutable record of an event to report. eventName is required; the other constructor fields
 * default to null, except highFrequency, which defaults to false. commonParams cannot be
 * reassigned after construction.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.utils.BulletUtilData
import org.json.JSONObject

/**
 * 上报事件的实体类
 * */
class ReportEvent(
        var eventName: String,
        var url: String? = null,
        var platform: String? = null,
        var category: JSONObject? = null,
        var metrics: JSONObject? = null,
        var highFrequency: Boolean? = false,
        val commonParams: JSONObject? = null,
        var extraParams: JSONObject? = null,
) {
    var eventTag: String? = null
    var containerName: String? = ""
    var deviceInfo: BulletUtilData? = null

    companion object ReportEventCompanion
}
