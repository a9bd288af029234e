/*
 * Each run builds a new EventReporter for the event name, sets its start to the dispatch
 * timestamp, then reports params.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.EventReporter

internal class EventReportAction(private val event: String, private val params: Map<String, Any>?) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    EventReporter(event).apply {
      setStartTs(ts)
      report(params)
    }
  }
}
