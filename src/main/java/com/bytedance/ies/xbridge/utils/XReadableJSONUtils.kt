package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableArray
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns bridge params back into JSON.
 */
object XReadableJSONUtils {
    @JvmStatic
    fun xReadableMapToJSONObject(map: BridgeParams): JSONObject = toJson(map.toMap()) as JSONObject

    @JvmStatic
    fun xReadableArrayToJSONArray(array: XReadableArray): JSONArray = toJson(array.toList()) as JSONArray

    /**
     * null becomes JSONObject.NULL, because put with null drops the key. Maps and lists are
     * converted recursively, with map keys turned into strings.
     */
    private fun toJson(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJson(v)) } }
        is List<*> -> JSONArray().also { json -> value.forEach { json.put(toJson(it)) } }
        else -> value
    }
}
