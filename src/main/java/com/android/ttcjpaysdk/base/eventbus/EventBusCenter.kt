/*
 * Runnable that hands one event to one subscriber when the main handler runs it.
 */
package com.android.ttcjpaysdk.base.eventbus

internal class EventBusCenter(private val subscriber: EventSubscriber, private val event: EventBusEvent) : Runnable {

    override fun run() {
        subscriber.onEvent(event)
    }
}
