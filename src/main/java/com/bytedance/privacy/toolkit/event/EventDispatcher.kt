/*
 * Fans out init durations and events to each registered EventReporter in registration order. Both
 * dispatch methods hold one shared lock while calling reporters on the caller's thread, so a slow
 * reporter holds up dispatching from other threads.
 */
package com.bytedance.privacy.toolkit.event

import com.bytedance.privacy.toolkit.bean.IEvent

object EventDispatcher {

    private val lock = Any()

    fun addReporter(reporter: EventReporter) {
        reporters.add(reporter)
    }

    private val reporters = mutableListOf<EventReporter>()

    fun dispatchInitDuration(duration: Long) {
        synchronized(lock) {
            reporters.forEach {
                it.onInitDuration(duration)
            }
        }
    }

    fun dispatchEvent(serviceName: String, event: IEvent) {
        synchronized(lock) {
            reporters.forEach {
                it.onEvent(event)
            }
        }
    }
}
