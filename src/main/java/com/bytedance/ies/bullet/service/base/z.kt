package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

/** Receives Bullet's report events: the event name, its action, dimensions and metrics. */
interface z {
    /**
     * The event name, dimensions and metrics may each be null.
     */
    fun a(eventName: String?, action: Int, dimensions: JSONObject?, metrics: JSONObject?)
}
