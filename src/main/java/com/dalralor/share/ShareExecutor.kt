/*
 * Runs share SDK tasks on one shared pool and skips null runnables.
 */
package com.dalralor.share

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ShareExecutor : com.bytedance.ug.sdk.share.api.b.b {
    /**
     * The unbounded queue never fills, so the pool never grows past its one core thread and runs
     * tasks one at a time, in order.
     */
    private val executor = ThreadPoolExecutor(
        1, 5, 0L,
        TimeUnit.MICROSECONDS, LinkedBlockingQueue()
    )

    override fun a(runnable: Runnable?) {
        runnable?.let { executor.execute(it) }
    }
}
