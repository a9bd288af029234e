/*
 * Runs tracking work on one owner thread: post executes inline when already on it, otherwise
 * queues on a serial executor whose worker becomes owner when the task runs. The sinks check
 * isOwnerThread, so they ignore calls made outside posted work.
 */
package com.dallaren.quality.core

import com.ss.android.ugc.aweme.thread.ThreadPoolHelper
import com.ss.android.ugc.aweme.thread.ThreadPoolOptions
import com.ss.android.ugc.aweme.thread.ThreadPoolType

import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

object ThreadDispatcher {
    private val executor: ExecutorService = ThreadPoolHelper.createExecutor(
        ThreadPoolOptions.newBuilder(ThreadPoolType.SERIAL).build()
    )

    private val ownerThread = AtomicReference<Thread?>()
    private val queueSize = AtomicInteger(0)

    init {
        if (executor is ThreadPoolExecutor)
            executor.allowCoreThreadTimeOut(false)
    }

    fun isOwnerThread(): Boolean {
        return Thread.currentThread() === ownerThread.get()
    }

    private fun runInline(action: () -> Unit) {
        try {
            if (ownerThread.get() !== Thread.currentThread())
                // Whichever thread runs a task claims ownership, so a new worker thread takes over
                // from a previous one.
                ownerThread.set(Thread.currentThread())
            action.invoke()
        } catch (e: Throwable) {
            EventTracker.reportException(e)
        }
    }

    fun post(action: () -> Unit) {
        if (isOwnerThread()) {
            runInline(action)
            return
        }

        // 如果任务太多，忽略
        if (queueSize.get() > 500)
            return

        queueSize.incrementAndGet()
        executor.execute {
            runInline(action)
            // runInline catches Throwable from the action, so a failing task still decrements the
            // count.
            queueSize.decrementAndGet()
        }
    }
}
