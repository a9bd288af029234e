/*
 * Holds one published event: its name, timestamp and optional params. Ordering uses only the
 * timestamp, and two equal timestamps compare as -1, so compareTo never returns 0.
 */
package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.BridgeParams

/**
 * 数据class.
 */
data class Event(
    val eventName: String,
    val timestamp: Long,
    val params: BridgeParams?
) : Comparable<Event> {

    private var tag: String = ""

    override fun compareTo(other: Event) = compareTimestamp(other)


    /**
     * 按时间戳比较，时间戳相同时也返回-1。
     */
    fun compareTimestamp(other: Event) =
        (-1).takeIf { timestamp == other.timestamp } ?: timestamp.compareTo(other.timestamp)
}
