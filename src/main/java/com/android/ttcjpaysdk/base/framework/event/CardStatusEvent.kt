/*
 * Bus event carrying a card status code and a data string. The companion exposes the "has_card"
 * and "none_card" codes through functions because the constants are private.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent
import com.android.ttcjpaysdk.base.json.JsonBean

class CardStatusEvent(
    @JvmField var eventCode: String = "",
    @JvmField var data: String = ""
) : EventBusEvent(), JsonBean {
    companion object {
        private val HAS_CARD = "has_card"
        private val NONE_CARD = "none_card"

        fun hasCard(): String {
            return HAS_CARD
        }
        fun noneCard(): String {
            return NONE_CARD
        }
    }
}
