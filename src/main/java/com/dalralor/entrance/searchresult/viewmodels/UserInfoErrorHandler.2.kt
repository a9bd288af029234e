package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

/**
 * Passed where a (Throwable) -> Unit is expected; it only reports the exception and never
 * rethrows.
 */
class UserInfoErrorHandler(private val apiMonitor: ApiRequestReporter) : Function1<Throwable, Unit> {
   override fun invoke(it: Throwable) {
      apiMonitor.reportException(it)
   }
}
