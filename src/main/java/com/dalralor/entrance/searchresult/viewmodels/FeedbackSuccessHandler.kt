/*
 * Suspending success handler that marks the request ended on the reporter, then runs the optional
 * callback.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

class FeedbackSuccessHandler(
    private val apiQualityMonitor: ApiRequestReporter,
    private val success: (() -> Unit)?
) :
    suspend (Any?) -> Unit {
    /**
     * The response value is never read.
     */
    override suspend fun invoke(response: Any?) {
        apiQualityMonitor.reportEnd()
        success?.invoke()
    }
}
