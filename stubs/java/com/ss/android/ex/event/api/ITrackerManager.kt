/*
 * Stand-in for the event-tracker SDK's manager interface (not served by any registry): the app's
 * implementation sends each event on to Slardar and Tea.
 */
package com.ss.android.ex.event.api

import org.json.JSONObject

interface ITrackerManager {
    fun trackEvent(serviceName: String, status: Int, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?)

    fun slardarTrackEvent(serviceName: String, status: Int, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?)

    fun teaTrackEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?)

    fun teaTrackEvent(serviceName: String, params: JSONObject)
}
