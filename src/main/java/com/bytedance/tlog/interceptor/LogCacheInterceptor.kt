/*
 * Queues log writes as LogItem objects and exposes them through the ILogCacheCallback methods,
 * which report logging as disabled while ALog has not initialised successfully. write builds a
 * stack-trace item or a message item depending on the type of obj. notifyCacheLogConsumed empties
 * the queue and removes this interceptor from Logger, so the queue is handed over once.
 */
package com.bytedance.tlog.interceptor

import com.bytedance.article.common.monitor.Logger
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ILogCacheCallback
import com.ss.android.agilelogger.LogItem
import com.ss.android.agilelogger.utils.FormatUtils
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Buffers log items while ALog is not initialised and hands them over through [getCachedLog].
 */
object LogCacheInterceptor : LogWriteInterceptor, ILogCacheCallback {

    /**
     * A concurrent queue; getCachedLog returns this same instance, so entries added later still
     * appear in it.
     */
    private val cachedLogs = ConcurrentLinkedQueue<LogItem>()

    override fun write(level: Int, tag: String, msg: String?, obj: Any?) {
        // Only a Throwable obj produces a stack-trace item. Any other obj, including null, is
        // dropped and only msg is kept.
        if (obj != null && obj is Throwable) {
            appendThrowable(level, tag, msg, obj)
        } else {
            appendMessage(level, tag, msg)
        }
    }

    fun appendThrowable(level: Int, tag: String, msg: String?, throwable: Throwable) {
        val item = LogItem.obtain()
        item.mLevel = level
        item.mTag = tag
        // A null msg is stored as an empty string, here and in the message item.
        item.mMsg = msg?: ""
        item.mFormatType = FormatUtils.TYPE.STACKTRACE_STR
        item.mObj = throwable
        item.mObj2 = msg?: ""
        item.oprationType = 1
        cachedLogs.add(item)
    }

    fun appendMessage(level: Int, tag: String, msg: String?) {
        val item = LogItem.obtain()
        item.mLevel = level
        item.mTag = tag
        item.mMsg = msg?: ""
        item.mFormatType = FormatUtils.TYPE.MSG
        item.mObj = msg?: ""
        item.oprationType = 1
        cachedLogs.add(item)
    }

    override fun isLogDisabled(): Boolean = !ALog.isInitSuccess()

    override fun getCachedLog(): Queue<LogItem> {
        Logger.log("LogCacheIntercaptor", "[getCachedLog] mItemQueue size = ${cachedLogs.size}")
        return cachedLogs
    }

    override fun notifyCacheLogConsumed() {
        Logger.log("LogCacheIntercaptor", "[notifyCacheLogConsumed] recyle mItemQueue")
        cachedLogs.clear()
        Logger.removeInterceptor(this)
    }
}
