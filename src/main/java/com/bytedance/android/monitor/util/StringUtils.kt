package com.bytedance.android.monitor.util

import org.json.JSONException
import org.json.JSONObject

object StringUtils {
    /**
     * Puts the value under the key; a value JSON cannot hold (a NaN, an empty key) is left out
     * instead of failing the report.
     */
    @JvmStatic
    fun safePut(jsonObject: JSONObject, key: String, value: Any?) {
        // Only JSONException is caught; other exceptions still reach the caller.
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
        }
    }
}
