/*
 * Holds the report settings and builds them from a JSON string. fromJson starts from the defaults,
 * overwrites the flag, the white list and two intervals, and returns whatever it filled in before
 * any parse error.
 */
package com.android.ttcjpaysdk.base.service.bean

import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

class ALogReportConfig (
    @JvmField var report_enable: Boolean = false,
    @JvmField var event_white_list: ArrayList<String> = ArrayList(),
    @JvmField var report_time_interval: Int = 600,
    @JvmField var report_enable_interval: Int = 60* 60,
    @JvmField var last_upload_interval: Long = 0
) {
    companion object{
        @JvmStatic
        fun fromJson(jsonString: String): ALogReportConfig {
            val aLogReportConfig = ALogReportConfig()
            try {
                val jsonObject = JSONObject(jsonString)
                aLogReportConfig.report_enable = jsonObject.optBoolean("report_enable")
                
                val jsonArrayEventWhite = jsonObject.optJSONArray("event_white_list")
                if(jsonArrayEventWhite != null){
                    jsonArrayEventWhite.toStringList(aLogReportConfig.event_white_list)
                }

                // optInt returns 0 when a key is missing, so the 600 and 3600 defaults become 0
                // unless the JSON sets them; last_upload_interval is never read from JSON.
                aLogReportConfig.report_time_interval = jsonObject.optInt("report_time_interval")
                aLogReportConfig.report_enable_interval = jsonObject.optInt("report_enable_interval")
                
            }catch (e: Exception){
            }
            return aLogReportConfig
        }
    }
}

/**
 * Appends each item of the array, as a string, to the list.
 */
internal fun JSONArray.toStringList(list: MutableList<String>) {
    for (index in 0 until length()) {
        list.add(optString(index))
    }
}
