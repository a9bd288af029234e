/*
 * Base for one-shot statistics events that delegate to a single EventReporter created with the
 * given event name. Every report variant first asks the subclass to build the final parameter map,
 * passing the reporter's business timestamp. It then forwards that map to the matching reporter
 * call.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.EventReporter
import com.dallaren.quality.core.EventSink

internal abstract class AbstractStatEvent(event: String) : EventSink {

  private val statEvent = EventReporter(event)

  override fun setStartTs(ts: Long) {
    statEvent.setStartTs(ts)
  }

  override fun report(params: Map<String, Any?>?) {
    statEvent.report(buildParams(statEvent.getBizTs(), params))
  }

  override fun reportWithDuration(duration: Long, params: Map<String, Any?>?) {
    statEvent.reportWithDuration(duration, buildParams(statEvent.getBizTs(), params))
  }

  override fun reportWithTag(tag: String?, params: Map<String, Any?>?) {
    statEvent.reportWithTag(tag, buildParams(statEvent.getBizTs(), params))
  }

  override fun reportError(errNo: Int, errTips: String?, params: Map<String, Any?>?) {
    statEvent.reportError(errNo, errTips, buildParams(statEvent.getBizTs(), params))
  }

  abstract fun buildParams(bizTs: Long, params: Map<String, Any?>?): Map<String, Any?>
}
