/*
 * Failure handler that reports the throwable to the request reporter, then passes the same
 * throwable to the given callback.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

class FeedbackErrorHandler(
    private val apiQualityMonitor: ApiRequestReporter,
    private val errorCallback: (Throwable) -> Unit
) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        apiQualityMonitor.reportException(error)
        errorCallback.invoke(error)
    }
}
