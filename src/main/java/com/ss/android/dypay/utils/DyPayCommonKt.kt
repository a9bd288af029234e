/*
 * Provides extension helpers: Activity transition shortcuts that delegate to DyPayAnimationUtils,
 * and JSON helpers that catch exceptions and fall back to empty results instead of throwing.
 */
package com.ss.android.dypay.utils

import android.app.Activity
import org.json.JSONObject

fun Activity?.executeSlideAnim() {
    DyPayAnimationUtils.executeActivityAddOrRemoveAnimation(this)
}

fun Activity?.executeFadeAnim() {
    DyPayAnimationUtils.executeActivityFadeInOrOutAnimation(this)
}

/**
 * A null name is skipped, and a failed put, such as one with a non-finite number, is only printed.
 */
fun JSONObject.safePut(name: String?, value: Any?) {
    try {
        if (name != null) {
            put(name, value)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Every value is turned into a string by optString; if an exception occurs, the keys read so far
 * are kept.
 */
fun JSONObject.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    try {
        with(this) {
            val keys = keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = this.optString(key)
                map[key] = value
            }
        }
    } catch (e: Exception) {
    }
    return map
}

/**
 * Returns an empty object if the map cannot be converted.
 */
fun Map<*, *>.safeInstance(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * Text that does not parse as a JSON object yields an empty object.
 */
fun String.safeInstance(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}
