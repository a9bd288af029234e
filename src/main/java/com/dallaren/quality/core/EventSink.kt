/*
 * Reporting contract: plain, with duration, with tag, or with error number and tips, plus a start
 * timestamp.
 */
package com.dallaren.quality.core

interface EventSink : StartTsSetter {
    fun report(map: Map<String, Any?>?)
    fun reportWithDuration(duration: Long, map: Map<String, Any?>?)
    fun reportWithTag(tag: String?, map: Map<String, Any?>?)
    fun reportError(errNo: Int, errTips: String?, map: Map<String, Any?>?)
}
