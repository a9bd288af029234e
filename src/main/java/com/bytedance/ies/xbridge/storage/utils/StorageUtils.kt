package com.bytedance.ies.xbridge.storage.utils

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.api.KeyValueStore
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

/**
 * The pages' key-value storage, kept in the app's shared preferences. Each value is stored as JSON
 * with its type, and read back as that type (maps and arrays as plain Map and List).
 */
class StorageUtils private constructor(private val preferences: SharedPreferences) : KeyValueStore {

    override fun keys(): Set<String> = preferences.all.keys

    override fun get(key: String): Any? {
        // An absent key reads as null.
        val stored = preferences.getString(key, null) ?: return null
        val json = JSONObject(stored)
        // The type tag picks the reader, so {"type":"Int","value":3} reads back as 3. An unknown
        // or missing tag gives null.
        return when (json.optString(TYPE)) {
            "Int" -> json.getInt(VALUE)
            "Number" -> json.getDouble(VALUE)
            "Boolean" -> json.getBoolean(VALUE)
            "String" -> json.getString(VALUE)
            "Map" -> BridgeParams.from(json.getJSONObject(VALUE)).toMap()
            "Array" -> BridgeParams.from(JSONObject().put(VALUE, json.getJSONArray(VALUE))).toMap()[VALUE]
            else -> null
        }
    }

    override fun set(key: String, value: Any?): Boolean {
        // Only these six types can be stored. Anything else, null included, returns false and
        // leaves any earlier entry in place.
        val (type, stored) = when (value) {
            is Int -> "Int" to value
            is Double -> "Number" to value
            is Boolean -> "Boolean" to value
            is String -> "String" to value
            is BridgeParams -> "Map" to XReadableJSONUtils.xReadableMapToJSONObject(value)
            is XReadableArray -> "Array" to XReadableJSONUtils.xReadableArrayToJSONArray(value)
            else -> return false
        }
        // commit() writes synchronously and its result is returned, so the caller learns whether
        // the write failed.
        return preferences.edit().putString(key, JSONObject().put(TYPE, type).put(VALUE, stored).toString()).commit()
    }

    fun put(key: String, value: Any?): Boolean = set(key, value)

    override fun contains(key: String): Boolean = preferences.contains(key)

    fun remove(key: String): Boolean = preferences.edit().remove(key).commit()

    companion object {
        private const val PREFERENCES_NAME = "xbridge_storage"
        private const val TYPE = "type"
        private const val VALUE = "value"

        @JvmStatic
        fun of(context: Context): StorageUtils =
            StorageUtils(context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))
    }
}
