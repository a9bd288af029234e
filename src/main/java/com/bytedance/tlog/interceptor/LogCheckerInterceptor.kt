/*
 * Adapts write-interceptor calls to LogChecker.log: a null message becomes empty, a Throwable with
 * no message is replaced by its stack-trace string, and any other non-null throwable type only
 * produces a MonitorLogger warning.
 */
package com.bytedance.tlog.interceptor

import com.bytedance.article.common.monitor.MonitorLogger
import com.ss.android.agilelogger.utils.StackTraceUtils

object LogCheckerInterceptor : LogWriteInterceptor {

    override fun isLogDisabled() = LogChecker.isEnabled()

    override fun write(level: Int, tag: String, msg: String?, throwable: Any?) {
        if (throwable == null) {
            LogChecker.log(level, tag, msg ?: "")
        } else if (throwable is Throwable) {
            LogChecker.log(level, tag, if (msg == null) "${StackTraceUtils.getStackTraceString(throwable)}" else msg)
        } else {
            MonitorLogger.warn(TAG, "[onLogCall] can not handle this type : ${throwable.javaClass.simpleName}")
        }
    }

    private var TAG = "TLog:LogCheckerInterceptor"


}
