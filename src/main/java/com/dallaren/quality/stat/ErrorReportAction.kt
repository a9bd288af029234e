/*
 * When run, stamps the event with the dispatch timestamp and reports the stored error code, tips
 * and data; targets that are not EventSink are ignored.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.EventSink

internal class ErrorReportAction(
    private val que: StatEvent,
    private val errNo: Int,
    private val errTips: String,
    private val data: Map<String, Any>?
) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (que as? EventSink)?.apply {
      setStartTs(ts)
      reportError(errNo, errTips, data)
    }
  }
}
