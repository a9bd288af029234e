package com.android.ttcjpaysdk.base.json

import org.json.JSONObject

/**
 * JSON helpers over CJPayJsonParser.
 */
object JsonUtils {

    @JvmStatic
    fun <T> fromJson(json: JSONObject?, clazz: Class<T>): T? = CJPayJsonParser.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = CJPayJsonParser.fromJsonString(json, clazz)

    /**
     * This is the same call as toJsonObject.
     */
    @JvmStatic
    fun toJson(value: Any?): JSONObject = CJPayJsonParser.toJsonObject(value)

    @JvmStatic
    fun toJsonObject(value: Any?): JSONObject = CJPayJsonParser.toJsonObject(value)

    /**
     * Puts the value under the key; a put that fails leaves the object as it was.
     */
    @JvmStatic
    fun putString(json: JSONObject?, key: String?, value: String?) {
        if (json == null || key == null) {
            return
        }
        try {
            // With a null value, org.json removes the key instead of storing null.
            json.put(key, value)
        } catch (e: Exception) {
        }
    }
}
