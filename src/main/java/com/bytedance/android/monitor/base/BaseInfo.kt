package com.bytedance.android.monitor.base

import org.json.JSONObject

/**
 * One part of a monitor report, written into the report's JSON.
 */
abstract class BaseInfo {
    /**
     * Adds this part's keys to the report's object in place.
     */
    abstract fun fillInJsonObject(jsonObject: JSONObject)
}
