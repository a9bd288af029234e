/*
 * Ends the request report first, then calls success if it is not null.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.quality.net.ApiRequestReporter

suspend fun reportFeedbackDone(apiMonitor: ApiRequestReporter, success: (() -> Unit)?) {
    apiMonitor.reportEnd()
    success?.invoke()
}
