/*
 * Holds the event name for an unsubscribe request. parseEvent builds it from bridge parameters and
 * returns null when eventName is absent or empty, so callers treat null as invalid input.
 */
package com.bytedance.ies.xbridge.event.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * 代表一个事件取消订阅的请求参数，包含eventName
 */
class EventNameParams : BaseParamModel() {

    /**
     * Set only by parseEvent; reading it on an instance created any other way throws, because it
     * is lateinit.
     */
    lateinit var eventName: String

    companion object {
        @JvmStatic
        fun parseEvent(bridgeParams: BridgeParams): EventNameParams? {
            val eventName = bridgeParams.getString("eventName")
            if (eventName.isNullOrEmpty()) {
                return null
            }
            return EventNameParams()
                .also {
                    it.eventName = eventName
                }
        }
    }

    override fun provideParamList(): List<String> {
        return listOf("eventName")
    }

}
