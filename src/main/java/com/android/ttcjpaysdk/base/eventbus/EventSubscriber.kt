/*
 * Contract for bus subscribers: the event classes they want, and a callback for delivery.
 */
package com.android.ttcjpaysdk.base.eventbus

interface EventSubscriber {

    /**
     * @return 需要监听的事件类型，按类名精确匹配
     */
    fun getSubscribedEvents(): Array<Class<out EventBusEvent>>

    fun onEvent(event: EventBusEvent)
}
