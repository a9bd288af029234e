package com.android.ttcjpaysdk.base.json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * Reads beans from JSON and writes them back, field name for field name; fields marked CJPayIgnore are skipped.
 */
object CJPayJsonParser {

    private val gson: Gson = GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
            // Only the CJPayIgnore annotation excludes a field. No naming policy is set, so JSON
            // keys must match field names exactly.
            override fun shouldSkipField(field: FieldAttributes): Boolean = field.getAnnotation(CJPayIgnore::class.java) != null

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        })
        .create()

    /**
     * Null when the JSON is null or does not fit the class.
     */
    @JvmStatic
    fun <T> fromJson(json: JSONObject?, clazz: Class<T>): T? {
        // The object is turned back into text so it takes the same null and error path as a
        // string.
        return fromJsonString(json?.toString(), clazz)
    }

    @JvmStatic
    fun <T> fromJsonString(json: String?, clazz: Class<T>): T? {
        // Null and "" return null without calling Gson.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            // Any parse failure, including a type mismatch, becomes null instead of an exception.
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An empty object for null or a value that cannot be written.
     */
    @JvmStatic
    fun toJsonObject(value: Any?): JSONObject {
        if (value == null) {
            return JSONObject()
        }
        return try {
            // A value whose JSON is not an object, such as a plain string or number, throws here
            // and gives {}.
            JSONObject(gson.toJson(value))
        } catch (e: Exception) {
            JSONObject()
        }
    }
}
