/*
 * Base for scene-level timing that forwards to one TimedEvent holding start, success and failure
 * event names. Start reports pass the start timestamp to reportWithDuration, while success and
 * error reports pass the success timestamp. StatDispatcher therefore calls setBizTs on the
 * reporter before reportSuccess or reportError.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.TimedEvent
import com.dallaren.quality.core.TimedEventSink

internal abstract class AbstractTimedStat(
    private val reporter: TimedEvent
) : TimedEventSink {

  private var params: Map<String, Any?>? = null

  internal fun getParams(): Map<String, Any?>? = params

  protected fun getReporter(): TimedEvent = reporter

  override fun setBizTs(ts: Long) {
    reporter.setBizTs(ts)
  }

  fun excludeDuration(duration: Long) {
    reporter.addExcludeDuration(duration)
  }

  override fun reportSuccess(map: Map<String, Any?>?) {
    reporter.reportSuccess(reportWithDuration(reporter.getSuccessTs(), map))
  }

  override fun setStartTs(ts: Long) {
    reporter.setStartTs(ts)
  }

  override fun report(map: Map<String, Any?>?) {
    // Network parameters are collected only on the first report and then kept for getParams.
    if (params == null) {
      params = StatParamsBuilder.collectNetworkParams()
    }

    reporter.report(reportWithDuration(reporter.getStartTs(), map))
  }

  override fun reportError(errNo: Int, errTips: String?, params: Map<String, Any?>?) {
    reporter.reportError(errNo, errTips, reportWithDuration(reporter.getSuccessTs(), params))
  }

  protected abstract fun reportWithDuration(bizTs: Long, params: Map<String, Any?>?): Map<String, Any?>
}
