/*
 * Keeps one shared Gson for serializing any value, and parses strings into a JSONObject, returning
 * an empty one for null, empty or malformed input.
 */
package com.dalralor.foundation.utils

import android.text.TextUtils

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

object GsonUtils {
    private val gson: Gson = Gson()

    fun toJson(any: Any?): String {
        return gson.toJson(any)
    }

    fun parseJsonObject(content: String?): JSONObject {
        if (TextUtils.isEmpty(content)) {
            return JSONObject()
        }
        try {
            return JSONObject(content)
        } catch (e: JSONException) {
            return JSONObject()
        }
    }
}
