/*
 * Bus event with a type and JSON params. Both are null by default and can be set only inside the
 * class.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent
import org.json.JSONObject

class ParamsEvent : EventBusEvent() {
    var type: String? = null
        private set
    var params: JSONObject? = null
        private set
}
