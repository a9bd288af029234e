/*
 * Keeps subscribers by exact event class name and delivers each posted event to them
 * asynchronously on the main thread. Register, unregister and post all lock on the bus object.
 */
package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

/**
 * SDK内部的事件机制，事件在主线程分发给订阅者。
 */
object EventBus {

    /**
     * 按事件类名维护所有的Subscriber
     */
    private val subscribers = HashMap<String, LinkedList<EventSubscriber>>()

    fun post(event: EventBusEvent) {
        synchronized(this) {

            // The lookup uses the runtime class name, so subscribers to a parent event class do
            // not receive its subclasses.
            val handlers = subscribers[event.javaClass.name]
            handlers?.let {
                for (handler in handlers) {
                    // Delivery is always posted to the handler, even from the main thread. It runs
                    // in registration order and outside the lock.
                    mainHandler.post(EventBusCenter(handler, event))
                }
            }
        }
    }

    fun unregister(subscriber: EventSubscriber?) {
        if (subscriber == null)
            return

        synchronized(this) {
            subscriber.getSubscribedEvents()
                ?.let {
                    for (event in it) {
                        // Register blocks duplicates, so this removes the one entry. Lists left
                        // empty stay in the map.
                        subscribers[event.name]?.removeLastOccurrence(subscriber)
                    }
                }
        }
    }

    fun register(subscriber: EventSubscriber?) {
        if (subscriber == null)
            return

        synchronized(this) {
            subscriber.getSubscribedEvents()
                ?.forEach {
                    if (!subscribers.containsKey(it.name)) {
                        subscribers[it.name] = LinkedList()
                    }

                    subscribers[it.name]?.let { subscribers ->
                        if (!subscribers.contains(subscriber)) {
                            subscribers.add(subscriber)
                        }
                    }
                }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
}
