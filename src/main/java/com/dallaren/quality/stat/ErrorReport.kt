/*
 * Error event whose parameters are a copy of the caller's map, or a new map when null, with the
 * event name written under "event", replacing any caller value.
 */
package com.dallaren.quality.stat

internal class ErrorReport private constructor(private val event: String) :
    AbstractStatEvent("prek_dev_report_error") {

  companion object {
    fun create(event: String) = ErrorReport(event)
  }

  override fun buildParams(bizTs: Long, params: Map<String, Any?>?): Map<String, Any?> =
      (params?.toMutableMap() ?: mutableMapOf()).apply {
        this["event"] = event
      }
}
