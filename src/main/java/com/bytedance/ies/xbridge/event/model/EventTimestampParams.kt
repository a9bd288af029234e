/*
 * Holds a subscribe request with event name and timestamp. parseEvent builds it from bridge
 * parameters and returns null if eventName is missing or empty, timestamp is absent, or timestamp
 * is not numeric.
 */
package com.bytedance.ies.xbridge.event.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * 代表一个事件订阅的请求参数，包含eventName，订阅时间
 */
class EventTimestampParams : BaseParamModel() {

    lateinit var eventName: String

    /**
     * Defaults to 0 until parseEvent assigns it.
     */
    var timestamp: Long = 0

    companion object {
        @JvmStatic
        fun parseEvent(bridgeParams: BridgeParams): EventTimestampParams? {
            val eventName = bridgeParams.getString("eventName")
            if (eventName.isNullOrEmpty()) {
                return null
            }
            if (!bridgeParams.hasKey("timestamp")) {
                return null
            }
            // A Number is read as a double and truncated, so 12.7 gives 12; an Int is read
            // directly with asLong.
            val timeStamp = when (bridgeParams.get("timestamp").type) {
                XReadableType.Number -> bridgeParams.get("timestamp").asDouble().toLong()
                XReadableType.Int -> bridgeParams.get("timestamp").asLong()
                else -> return null
            }
            return EventTimestampParams()
                .also {
                    it.eventName = eventName
                    it.timestamp = timeStamp
                }
        }
    }

    override fun provideParamList(): List<String> {
        return listOf("eventName", "timestamp")
    }
}
