/*
 * Each run creates a fresh ErrorReport for the event name, stamps it with the dispatch timestamp
 * and reports the ErrorInfo's code and tips.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.ErrorInfo

internal class ErrorEventAction(private val event: String, private val errNo: ErrorInfo, private val params: Map<String, Any>?) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    ErrorReport.create(event).apply {
      setStartTs(ts)
      reportError(errNo.errNo, errNo.errTips, params)
    }
  }
}
