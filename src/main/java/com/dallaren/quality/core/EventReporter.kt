/*
 * One-shot sink that turns a parameter map into a JSON event under a fixed name and hands it to
 * EventTracker. The variant methods copy the map, add their own keys and delegate to report, so
 * only the first report of any kind is sent.
 */
package com.dallaren.quality.core

import com.dallaren.quality.stat.StatParamsBuilder

import org.json.JSONObject

class EventReporter(private val eventName: String) : EventSink {
    fun getBizTs(): Long = bizTs

    override fun setStartTs(ts: Long) {
        // Calls from any thread but the ThreadDispatcher owner are dropped silently, here and in
        // each report method.
        if (!ThreadDispatcher.isOwnerThread()) return
        // Only the first positive timestamp sticks; bizTs starts at -1.
        if (bizTs > 0) return
        bizTs = ts
    }

    override fun report(map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return
        if (reported) return
        reported = true

        val json = JSONObject()
        map?.forEach {
            json.put(it.key, it.value)
        }

        // Written after the caller's entries, so p_biz_ts and ts override same-named map keys.
        json.put("p_biz_ts", bizTs)
        json.put("ts", StatParamsBuilder.currentTimeMillis())
        EventTracker.trackEvent(eventName, json)
    }

    override fun reportWithDuration(duration: Long, map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return

        val dupMap = map?.toMutableMap() ?: mutableMapOf()
        dupMap["p_self_duration"] = duration
        report(dupMap)
    }

    override fun reportWithTag(tag: String?, map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return

        val dupMap = map?.toMutableMap() ?: mutableMapOf()
        dupMap["p_tag"] = tag ?: ""
        report(dupMap)
    }

    override fun reportError(errNo: Int, errTips: String?, map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return

        val extMap = map?.toMutableMap() ?: mutableMapOf()
        extMap["err_no"] = errNo
        extMap["err_tips"] = errTips ?: ""
        report(extMap)
    }

    private var bizTs: Long = -1
    private var reported = false
}
