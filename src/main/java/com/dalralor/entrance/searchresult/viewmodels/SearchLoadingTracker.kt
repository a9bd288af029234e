package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.util.EntranceLogUtils

/**
 * Reports a search request that failed while the result page was loading.
 */
object SearchLoadingTracker {
    fun onSearchFailed() {
        // Only the event name is sent, with no reason or query attached.
        EntranceLogUtils.logEvent("search_loading_fail")
    }
}
