/*
 * Timed event contract: set start and end timestamps, then report start, success or error.
 */
package com.dallaren.quality.core

interface TimedEventSink : BizTsSetter, StartTsSetter {
    fun report(map: Map<String, Any?>?)
    fun reportSuccess(map: Map<String, Any?>?)
    fun reportError(errNo: Int, errTips: String?, map: Map<String, Any?>?)
}
