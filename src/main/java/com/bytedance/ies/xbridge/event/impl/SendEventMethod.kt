/*
 * Publishes an event on EventBus when script calls it: the parsed name, timestamp and payload are
 * wrapped in an Event and posted, and the caller is then told success with an empty result.
 */
package com.bytedance.ies.xbridge.event.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventBus
import com.bytedance.ies.xbridge.event.method.PublishEventMethod
import com.bytedance.ies.xbridge.event.model.EventParams
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * implements RPC call for js to publish an event
 */
class SendEventMethod : PublishEventMethod() {


    override fun publish(params: EventParams, callback: PublishCallback, type: XBridgePlatformType) {
        val eventName = params.eventName
        val eventParams = params.params
        val timeStamp = params.timestamp

        // The publish runs before the success callback, so the caller is answered only after
        // EventBus.publish returns; an exception there skips the callback.
        EventBus.publish(Event(eventName, timeStamp, eventParams))
        callback.onSuccess(VoidResultModel())
    }

}
