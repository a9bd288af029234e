/*
 * When run, stamps the target with the dispatch timestamp and reports the fixed duration; targets
 * that are not EventSink are ignored.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.EventSink

internal class DurationReportAction(
    private val que: StatTarget,
    private val duration: Long,
    private val data: Map<String, Any>?
) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (que as? EventSink)?.apply {
      setStartTs(ts)
      reportWithDuration(duration, data)
    }
  }
}
