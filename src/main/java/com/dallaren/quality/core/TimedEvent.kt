/*
 * Tracks one timed operation and emits up to two events: a start event once, then either a success
 * or a failure event. Timestamps, excluded time and the started and finished flags live here, and
 * each emission builds a fresh EventReporter to send the merged parameters. Every mutator is
 * ignored off the ThreadDispatcher owner thread.
 */
package com.dallaren.quality.core

/**
 * 计时事件
 */
class TimedEvent(
    private val eventStart: String,
    private val eventSuccess: String,
    private val eventFailure: String
) : TimedEventSink {
    fun getStartTs(): Long = startTs

    fun getSuccessTs(): Long = successTs

    /**
     * Time between start and end minus excluded spans, e.g. start 1000, end 1500, excluded 100
     * gives 400.
     */
    private fun getSelfDuration(): Long {
        return successTs - startTs - excludeDuration
    }

    fun getParams(): Map<String, Any?> = params.getMap()

    fun addExcludeDuration(duration: Long) {
        if (!ThreadDispatcher.isOwnerThread()) return
        excludeDuration += duration
    }

    override fun setStartTs(ts: Long) {
        if (!ThreadDispatcher.isOwnerThread()) return
        if (startTs > 0) return
        startTs = ts
    }

    /**
     * The business timestamp is this event's end time; the first positive value wins.
     */
    override fun setBizTs(ts: Long) {
        if (!ThreadDispatcher.isOwnerThread()) return
        if (successTs > 0) return
        successTs = ts
    }

    override fun report(map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return

        if (started) return
        started = true

        // Stored params first, then the caller's map, so caller keys override.
        val newMap = getParams().toMutableMap()
        if (map != null) newMap.putAll(map)

        EventReporter(eventStart).apply {
            setStartTs(startTs)
            report(newMap)
        }
    }

    override fun reportSuccess(map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return
        if (!checkValid(map, true))
            return

        // Set before sending, so any later success or error call fails checkValid with category 2.
        finished = true

        val newMap = getParams().toMutableMap()
        if (map != null) newMap.putAll(map)

        newMap["p_self_duration"] = getSelfDuration()
        // The exclusion is reported only when some time was actually excluded.
        if (excludeDuration != 0L) {
            newMap["p_exclude_duration"] = excludeDuration
        }

        EventReporter(eventSuccess).apply {
            setStartTs(successTs)
            report(newMap)
        }
    }

    override fun reportError(errNo: Int, errTips: String?, map: Map<String, Any?>?) {
        if (!ThreadDispatcher.isOwnerThread()) return
        if (!checkValid(map, false))
            return

        finished = true

        val newMap = getParams().toMutableMap()
        if (map != null) newMap.putAll(map)

        newMap["p_self_duration"] = getSelfDuration()
        if (excludeDuration != 0L) {
            newMap["p_exclude_duration"] = excludeDuration
        }
        newMap["err_no"] = errNo
        newMap["err_tips"] = errTips

        EventReporter(eventFailure).apply {
            setStartTs(successTs)
            report(newMap)
        }
    }

    /**
     * Rejects out-of-order calls and reports why: 1 means no start event yet, 2 means already
     * finished, 3 means start after end, e.g. start 2000 with end still 0.
     */
    private fun checkValid(map: Map<String, Any?>?, isSuccess: Boolean): Boolean {
        if (!started) {
            reportInvalid(map, isSuccess, "1")
            return false
        }
        if (finished) {
            reportInvalid(map, isSuccess, "2")
            return false
        }
        if (startTs > successTs) {
            reportInvalid(map, isSuccess, "3")
            return false
        }
        return true
    }

    private fun reportInvalid(map: Map<String, Any?>?, isSuccess: Boolean, category: String) {
        val newMap = map?.toMutableMap() ?: mutableMapOf()
        newMap["event"] = if (isSuccess) eventSuccess else eventFailure
        newMap["p_category"] = category

        EventTracker.reportEvent(newMap)
    }

    private var startTs: Long = 0
    private var successTs: Long = 0
    private var excludeDuration: Long = 0

    private var started = false
    private var finished = false

    private val params = ParamMap()
}
