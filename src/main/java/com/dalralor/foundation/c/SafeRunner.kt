/*
 * Runs a block and turns any Throwable into either the onError result or a logged null; SafeRunner
 * offers the same call as a static method for Java callers.
 */
package com.dalralor.foundation.c

import com.ss.android.agilelogger.ALog

object SafeRunner {
    @JvmStatic
    fun <T> runOrDefault(onError: ((Throwable) -> T)? = null, normalLogic: () -> T): T? =
        com.dalralor.foundation.c.runOrDefault(onError, normalLogic)
}

fun <T> runOrDefault(
        onError: ((Throwable) -> T)? = null, // 若未指定或返回null，会捕获异常并记录日志
        normalLogic: () -> T
): T? {
    var res: T? = null
    try {
        res = normalLogic.invoke()
    } catch (t: Throwable) {
        // A non-null onError result replaces null and skips logging; for example, runOrDefault({
        // -1 }) { "x".toInt() } returns -1.
        onError?.invoke(t)?.let {
            res = it
        } ?: run {
            ALog.e(normalLogic.javaClass.simpleName, t)
        }
    }
    return res
}
