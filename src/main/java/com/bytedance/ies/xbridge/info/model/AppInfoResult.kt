package com.bytedance.ies.xbridge.info.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

/**
 * The host app's identity for x.getAppInfo.
 */
class AppInfoResult : BaseResultModel() {
    var appID: String? = null
    var appName: String? = null
    var appVersion: String? = null
    var channel: String? = null
    var deviceID: String? = null
    var installID: String? = null

    /**
     * These names match the keys toMap writes.
     */
    override fun paramNames(): List<String> = listOf("appID", "appName", "appVersion", "channel", "deviceID", "installID")

    companion object {
        /** Null without an app id; the other fields are left out when unset. */
        @JvmStatic
        fun toMap(result: AppInfoResult): Map<String, Any>? {
            val appID = result.appID ?: return null
            // Unset fields are left out rather than written as null, since the map's values are
            // non-null Any.
            return mutableMapOf<String, Any>("appID" to appID).apply {
                result.appName?.let { put("appName", it) }
                result.appVersion?.let { put("appVersion", it) }
                result.channel?.let { put("channel", it) }
                result.deviceID?.let { put("deviceID", it) }
                result.installID?.let { put("installID", it) }
            }
        }
    }
}
