/*
 * Implements the level-named logging service by sending each message, with an optional
 * "(File:line)" suffix, to the matching LogFacade method, and also passing the plain message to
 * b_2.a. The caller's location is found by walking the current thread's stack trace for the first
 * frame whose text contains LogDelegate's simple class name.
 */
package com.dalralor.platform.log

import com.bytedance.apm.b_2
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.services.IELLogServices
import com.dalralor.platform.services.LogDelegate
import org.json.JSONObject

class EhiLogImpl : IELLogServices {

    // Returns "(File:line)" of the frame that follows the first LogDelegate frame
    private fun getFileLineInfo(): String {
        // The location suffix is only built when isNightMode() returns true; otherwise it is an
        // empty string.
        if (!AppUtils.getAppHelper().isNightMode()) {
            return ""
        }
        var result = ""

        val stackTrace = Thread.currentThread().stackTrace

        val indexOfLogDelegate = stackTrace.indexOfFirst {
            it.toString().contains(LogDelegate.javaClass.simpleName)
        }.let {
            // The index must leave room for one more frame; for example, with 10 frames a match at
            // index 9 yields null and the suffix is empty.
            if (it >= 0 && it < stackTrace.size - 1) it else null
        } ?: return result

        val stackTraceElement = stackTrace[indexOfLogDelegate + 1]

        result = "(${stackTraceElement.fileName}:${stackTraceElement.lineNumber})"

        return result
    }

    private fun appendFileLineInfo(msg: String): String {
        // When the suffix is empty, the result is the message followed by one trailing space.
        return "$msg ${getFileLineInfo()}"
    }

    private fun reportToSlardar(msg: String?, tag: String) {
        // Null, empty or whitespace-only messages are skipped; otherwise the raw message, without
        // the location suffix, is sent under the key "event".
        if (!msg.isNullOrBlank()) {
            b_2.a(tag, JSONObject().put("event", msg))
        }
    }

    /**
     * A null message stays null for LogFacade and is not reported.
     */
    override fun e(tag: String, msg: String?) {
        LogFacade.error(tag, msg?.let { appendFileLineInfo(it) })
        reportToSlardar(msg, tag)
    }

    override fun i(tag: String, msg: String?) {
        LogFacade.info(tag, msg?.let { appendFileLineInfo(it) })
        reportToSlardar(msg, tag)
    }

    override fun w(tag: String, msg: String?) {
        LogFacade.warn(tag, msg?.let { appendFileLineInfo(it) })
        reportToSlardar(msg, tag)
    }

    override fun e(tag: String, msg: String?, tr: Throwable?) {
        LogFacade.error(tag, msg?.let { appendFileLineInfo(it) }, tr)
        reportToSlardar(msg, tag)
    }

    override fun w(tag: String, msg: String?, tr: Throwable?) {
        LogFacade.warn(tag, msg?.let { appendFileLineInfo(it) }, tr)
        reportToSlardar(msg, tag)
    }

    override fun d(tag: String, msg: String?) {
        LogFacade.debug(tag, msg?.let { appendFileLineInfo(it) })
        reportToSlardar(msg, tag)
    }
}
