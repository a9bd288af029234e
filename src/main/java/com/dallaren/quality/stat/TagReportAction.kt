/*
 * When run, sets the target's start to the dispatch timestamp and reports with the tag;
 * non-EventSink targets are ignored.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.EventSink

internal class TagReportAction(
    private val que: StatTarget,
    private val tag: String,
    private val map: Map<String, Any>?
) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (que as? EventSink)?.apply {
      setStartTs(ts)
      reportWithTag(tag, map)
    }
  }
}
