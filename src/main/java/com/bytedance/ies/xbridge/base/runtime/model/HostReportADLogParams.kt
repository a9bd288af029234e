package com.bytedance.ies.xbridge.base.runtime.model

import org.json.JSONObject

/**
 * An ad event as the host's log receives it.
 */
class HostReportADLogParams(
    val tag: String,
    val label: String,
    val refer: String?,
    val isAd: Boolean?,
    val adId: String?,
    val logExtra: String?,
    val extraParams: JSONObject?
)
