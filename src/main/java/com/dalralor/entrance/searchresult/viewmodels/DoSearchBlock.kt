/*
 * Applies a successful search response. It reports that the request ended, updates global search
 * meta info and the praise dialog's search count, and feeds the response into the view model. It
 * then logs the search details and saves the query to history. Only the first element of the pair
 * is read.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.searchresult.SearchMetaInfo
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.RespOfSearch
import kotlinx.coroutines.bb
import kotlinx.coroutines.withContext

class DoSearchBlock(
    private val viewModel: PageSearchResultItemViewModel,
    private val apiMonitor: ApiRequestReporter,
    private val isLoadFirstPage: Boolean,
    private val searchInfo: SearchInfo,
    private val startRequestTime: Long,
    private val searchText: String
) {
    suspend operator fun invoke(pair: Pair<RespOfSearch, Any?>) {
        // 上报网络请求完成
        apiMonitor.reportEnd()
        SearchMetaInfo.updateSearchMetaInfo(pair.first.deviceStatistics)
        PraiseDialogController.setSearchCount()
        // The searching flag is cleared before the response data is applied.
        viewModel.setSearching(false)
        viewModel.updateSearchMetaOf(pair.first)
        viewModel.handleResponseListDataAd(pair.first, isLoadFirstPage)
        viewModel.updateResultSetOf(pair.first.result)

        viewModel.handleFeedbackAvailable()
        viewModel.handleGuideWindow()
        val type = searchInfo.enterFrom.type
        // Combines the view model's offset, the request start time and the entry source type with
        // the response's search id, engine and events.
        viewModel.getLogHelper().updateSearchInfo(
            viewModel.getOffset(),
            startRequestTime,
            pair.first.searchId,
            pair.first.searchEngine,
            pair.first.result?.events,
            type
        )
        // Runs last, and invoke suspends until the history save finishes.
        withContext(bb.c()) {
            HistoryRecordHelper.saveHistory(searchText, null)
        }
    }
}
