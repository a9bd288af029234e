package com.android.ttcjpaysdk.base.ktextension

import org.json.JSONObject

/**
 * 安全地将 String 解析为 JSONObject，失败时返回空 JSONObject
 * 
 * @return JSONObject，解析成功则返回解析后的对象，失败则返回空 JSONObject
 */
internal fun String?.parseJsonOrEmpty(): JSONObject {
    return try {
        // Null or malformed input yields an empty object instead of throwing.
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * 将String解析为JSONObject
 * 
 * @param jsonStr JSON字符串
 * @return JSONObject，如果解析失败则返回空JSONObject
 */
internal fun parseJson(jsonStr: String): JSONObject {
    return try {
        JSONObject(jsonStr)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * 将 JSONObject 转换为 Map
 *
 * @return Map<String, String> 包含 JSONObject 的所有字段
 */
internal fun JSONObject.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    try {
        keys().forEach {  key ->
            map[key] = optString(key)
        }
    } catch (e: Exception) {
    }
    return map
}

internal fun JSONObject.safePut(key: String?, value: Any?) {
    // A null key is ignored; a failed put is printed and the object keeps its previous state.
    if (key != null) {
        try {
            this.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
