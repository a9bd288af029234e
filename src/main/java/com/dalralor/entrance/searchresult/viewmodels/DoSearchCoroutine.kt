package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.RespOfSearch
import kotlinx.coroutines.bb
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DoSearchCoroutine(
    private val viewModel: AbsSearchResultViewModel,
    private val apiMonitor: ApiRequestReporter,
    private val isLoadFirstPage: Boolean,
    private val isEditContentThenSearch: Boolean,
    private val searchInfo: SearchInfo,
    private val startRequestTime: Long,
    private val searchText: String
) : suspend (Pair<RespOfSearch, String>) -> Unit {

    /**
     * Runs once per search response; result.first is the parsed response and result.second is
     * passed on to the URI logging step.
     */
    override suspend fun invoke(result: Pair<RespOfSearch, String>) {
        // The request is reported finished before any response handling, so the reported timing
        // leaves out the work below.
        apiMonitor.reportEnd()
        QualityStatReporter.flush()
        CommonDialogFactory.updateDeviceStatistics(result.first.deviceStatistics)
        PraiseDialogController.setSearchCount()
        viewModel.updateSearchEntity(result.first)
        viewModel.applySearchResponse(result.first)
        viewModel.handleResponseListDataAd(result.first, isLoadFirstPage)
        viewModel.refreshFeedbackVisible()
        viewModel.applySearchOffsetsOf(result.first.result)
        viewModel.triggerRefresh()

        // 3 marks a search started from edited content and overrides the entry type of searchInfo.
        val searchMethod = if (isEditContentThenSearch) 3
        else searchInfo.enterFrom.type

        viewModel.logHelper.updateSearchInfo(
            viewModel.offsetOf(),
            startRequestTime,
            result.first.searchId,
            result.first.searchEngine,
            result.first.result?.events,
            searchMethod
        )
        viewModel.tryToLogSearchUriOf(result.first, result.second)

        // History is saved on the dispatcher from bb.c(), after the response has already been
        // applied to the view model.
        withContext(bb.c()) {
            // No image record is kept when the search came from edited content
            val uriJson: JSONObject? = if (!isEditContentThenSearch) HistoryRecordHelper.saveUri(searchInfo.imageUri) else null

            // Fall back to the OCR text when no search text was given
            val queryString = if (searchText.isNullOrBlank()) result.first.result?.ocrText ?: searchText
            else searchText
            HistoryRecordHelper.saveHistory(queryString, uriJson)
        }
    }
}
