/*
 * Queues a Runnable to run once, the next time the main looper's message queue goes idle, through
 * IdleRunnableHandler.
 */
package com.dalralor.platform.utils

import android.os.Handler
import android.os.Looper

object MainThreadExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postOnIdle(runnable: Runnable) {
        // 添加IdleHandler到MessageQueue
        Looper.getMainLooper().queue.addIdleHandler(IdleRunnableHandler(runnable))
    }
}
