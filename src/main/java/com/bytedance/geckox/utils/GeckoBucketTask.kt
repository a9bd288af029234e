/*
 * Runnable base for tasks tagged with a bucket, a per-instance serial number and an atomic status.
 */
package com.bytedance.geckox.utils

import java.util.concurrent.atomic.AtomicInteger

abstract class GeckoBucketTask(val bucket: Int) : Runnable {

    enum class Status {
        Waiting,
        Running,
        Finished,
    }

    private companion object {
        private var IdCounter = 0
    }

    @Suppress("LeakingThis")
    private val serial = ++IdCounter

    /**
     * Holds a Status ordinal, which toString maps back through Status.values().
     */
    var status = AtomicInteger(Status.Waiting.ordinal)
        private set

    override fun toString(): String {
        return "(${Status.values()[status.get()].name}-$serial-$bucket)${super.toString()}"
    }
}
