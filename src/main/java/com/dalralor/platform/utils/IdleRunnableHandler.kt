/*
 * Wraps a Runnable as a MessageQueue idle handler that runs it once, because returning false
 * unregisters it.
 */
package com.dalralor.platform.utils

import android.os.MessageQueue

class IdleRunnableHandler(private val runnable: Runnable) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // 在主线程空闲时执行任务
        runnable.run()
        // 返回false表示只执行一次，然后移除IdleHandler
        // 返回true表示多次执行
        return false
    }
}
