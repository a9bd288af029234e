/*
 * Thin wrapper over TrackerManagerDelegator that sends JSON events and swallows each Exception, so
 * tracking does not throw into callers. Internal failures and diagnostics share one event name and
 * are told apart by _inner_event.
 */
package com.dallaren.quality.core

import android.util.Log

import com.ss.android.ex.event.api.TrackerManagerDelegator

import org.json.JSONObject

object EventTracker {
    fun reportException(e: Throwable) {
        try {
            val json = JSONObject()
            json.put("_inner_event", "error")
            json.put("p_category", e.javaClass)
            json.put("err_tips", Log.getStackTraceString(e))

            trackEvent("prek_dev_inner_event", json)
        } catch (ignored: Exception) {
            // ignore
        }
    }

    fun reportEvent(map: Map<String, Any?>?) {
        try {
            val json = JSONObject()
            map?.forEach {
                json.put(it.key, it.value)
            }
            // Set after the map entries, so a caller-supplied _inner_event is overwritten.
            json.put("_inner_event", "normal")

            trackEvent("prek_dev_inner_event", json)
        } catch (ignored: Exception) {
            // ignore
        }
    }

    fun trackEvent(eventName: String, json: JSONObject) {
        try {
            TrackerManagerDelegator.trackEvent(eventName, 0, json)
        } catch (ignored: Exception) {}
    }
}
