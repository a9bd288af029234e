/*
 * Handles an error by reporting the throwable to the API monitor first, then passing it to the
 * callback.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

class SubmitFeedbackErrorHandler(
    private val apiMonitor: ApiRequestReporter,
    private val errorCallback: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        apiMonitor.reportException(it)
        errorCallback(it)
    }
}
