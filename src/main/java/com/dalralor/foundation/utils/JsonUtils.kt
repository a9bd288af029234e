/*
 * Turns a value into a JSON string: null gives "", a JSONObject uses its own toString(), and any
 * other value goes through GsonFactory.toJson2.
 */
package com.dalralor.foundation.utils

import org.json.JSONObject

object JsonUtils {
    fun toJsonString(`object`: Any?): String {
        if (`object` == null) {
            return ""
        }

        if (`object` is JSONObject) {
            return jsonObjectToString(`object`)
        }
        var result = ""
        try {
            result = GsonFactory.toJson2(`object`)
        } catch (e: Exception) {
        }
        return result
    }

    private fun jsonObjectToString(`object`: JSONObject?): String {
        if (`object` != null) {
            return `object`.toString()
        }

        return ""
    }
}
