/*
 * Failure handler that only reports the throwable to the request reporter, with no further
 * callback.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

class UserInfoErrorHandler(private val apiMonitor: ApiRequestReporter) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        apiMonitor.reportException(error)
    }
}
