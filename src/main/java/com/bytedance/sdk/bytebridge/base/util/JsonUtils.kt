package com.bytedance.sdk.bytebridge.base.util

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /**
     * 从 JSONObject 中获取 JSONArray
     * @param json 源 json
     * @param key 字段名
     * @return 一定会返回 JSONArray 对象，但不保证一定包含字段
     */
    fun optArray(json: JSONObject?, key: String): JSONArray {
        if (json == null) {
            return JSONArray()
        }
        try {
            val arr = json.optJSONArray(key)
            if (arr != null) {
                return arr
            }
        } catch (ignored: Exception) {
        }
        return JSONArray()
    }

    /**
     * 从 JSONObject 中获取 JSONObject
     * @param json 源 json
     * @param key 字段名，特殊用法：当 key 为 "__all_params__" 时，会返回 json 自身
     * @return 一定会返回 JSONObject 对象，但不保证一定包含字段
     */
    fun optObject(json: JSONObject?, key: String): JSONObject {
        if (json == null) {
            return JSONObject()
        }
        // 特殊指令：若 key 等于 "__all_params__"，则返回整个参数JSONObject
        if ("__all_params__" == key) {
            // Returns the same instance, not a copy, so changes to it affect the caller's params.
            return json
        }
        try {
            val obj = json.optJSONObject(key)
            if (obj != null) {
                return obj
            }
        } catch (ignored: Exception) {
        }
        return JSONObject()
    }

    /**
     * 先以 String 类型读取字段，再解析为 long；解析失败时返回默认值
     */
    fun optLong(json: JSONObject?, key: String, defaultValue: Any): Long {
        if (json == null) {
            // defaultValue must be a Long at runtime; any other type throws ClassCastException
            // here and below.
            return defaultValue as Long
        }
        val longStr = json.optString(key)
        var value = defaultValue as Long
        try {
            // Numbers and numeric strings both parse, e.g. 42 or "42"; "4.2" or a missing key keep
            // the default.
            value = longStr.toLong()
        } catch (ignored: NumberFormatException) {
        }
        return value
    }
}
