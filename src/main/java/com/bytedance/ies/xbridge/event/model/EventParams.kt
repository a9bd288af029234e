/*
 * Holds a publish request: event name, timestamp and optional payload. parseEvent validates the
 * raw bridge parameters and returns null when a required field is missing or has the wrong type.
 * provideParamList names the three keys.
 */
package com.bytedance.ies.xbridge.event.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getBridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * 代表一个事件发布的请求参数，包含eventName，timestamp和params
 */
class EventParams : BaseParamModel() {

    lateinit var eventName: String

    /**
     * Stays 0 unless parseEvent sets it.
     */
    var timestamp: Long = 0

    var params: BridgeParams? = null

    companion object {
        @JvmStatic
        fun parseEvent(bridgeParams: BridgeParams): EventParams? {
            val eventName = bridgeParams.getString("eventName")
            if (eventName.isNullOrEmpty()) {
                return null
            }
            if (!bridgeParams.hasKey("timestamp")) {
                return null
            }
            // Both numeric types are read through asDouble and truncated toward zero, e.g. 1700.9
            // becomes 1700; any other type, such as a string, rejects the whole request.
            val timeStamp = when (bridgeParams.get("timestamp").type) {
                XReadableType.Number -> bridgeParams.get("timestamp").asDouble().toLong()
                XReadableType.Int -> bridgeParams.get("timestamp").asDouble().toLong()
                else -> return null
            }
            // The payload is optional: it is not checked, so a missing one leaves whatever
            // getBridgeParams returns.
            val params = bridgeParams.getBridgeParams("params")
            return EventParams().also {
                it.eventName = eventName
                it.timestamp = timeStamp
                it.params = params
            }
        }
    }

    override fun provideParamList(): List<String> {
        return listOf("eventName", "timestamp", "params")
    }
}
