/*
 * The view model backs a full-page camera search result screen. parseExtJson reads a SearchInfo
 * from the bundle, loads its image bitmap on the IO dispatcher, and publishes the bitmap with the
 * per-box SearchInfos on the main thread. The report methods log events tagged with traceId and
 * with a page name from SearchEventNames.resultPage. Message-bus subscribers forward events into
 * LiveData, and the bus registration made in parseExtJson is undone in onDestroy. Feedback goes
 * out through reportFeedbackResult, and submitFeedback sends the request with quality reporting
 * around it.
 */
package com.dalralor.entrance.searchresult.viewmodels

import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.retrofit2.Call
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.entities.BoxEntityMapper
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.fragments.PageSearchResultItemFragment
import com.dalralor.entrance.searchresult.utils.SearchResultLogHelper
import com.dalralor.entrance.searchresult.widget.crop.BitmapUriCache
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.business.PageQuestionQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dallaren.quality.QualityReporter
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.RespOfCommitSearchFeedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * full_page_search
 */
class PageSearchResultViewModel : BaseViewModel(),
    FeedbackController {

    /**
     * Assigned only in parseExtJson and stays null before that call, so traceId and the page names
     * are computed from null until then.
     */
    var searchInfo: SearchInfo? = null
        private set
    /**
     * Cleared and refilled only on the main thread, and imageAndInfosLiveData carries this same
     * list object.
     */
    val searchInfoList: MutableList<SearchInfo> = mutableListOf()
    val imageAndInfosLiveData: MutableLiveData<Pair<Bitmap, List<SearchInfo>>> = MutableLiveData()
    val feedbackLiveData = MutableLiveData<FeedbackAndLogEventEntity>()
    val feedbackClickableLiveData = MutableLiveData<Boolean>()
    val feedbackGuideShowLiveData = MutableLiveData<Unit>()
    val searchLimitLiveData = MutableLiveData<Unit>()
    /**
     * Taken when the view model is constructed, so reportStayTime measures from construction. For
     * example, constructed at 10000 ms and reported at 25000 ms gives a stay_time of 15000.
     */
    private val startElapsedTime: Long = SystemClock.elapsedRealtime()
    /**
     * The lambda reads searchInfo when it runs, so a first access before parseExtJson would build
     * the helper with null.
     */
    private val logHelper: SearchResultLogHelper by MiscUtils.createLazy {
        SearchResultLogHelper(searchInfo, true)
    }

    /**
     * Called at the end of parseExtJson, after searchInfo is set, so the page name and trace_id
     * reflect the bundle.
     */
    fun reportCameraSearch() {
        val logData = JSONObject().apply {
            put("trace_id", traceId)
        }
        EntranceLogUtils.logEnterPageEvent(
            pageName = SearchEventNames.resultPage(searchInfo),
            enterFrom = "camera_search",
            enterEvent = "click_button",
            enterContent = "submit_camera_full_page_search",
            extra = logData
        )
    }

    fun reportNextCameraSearch() {
        val logData = JSONObject().apply {
            put("trace_id", traceId)
        }
        EntranceLogUtils.logClickButton(
            content = "next_camera_full_page_search",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    fun reportStayTime() {
        val logData = JSONObject().apply {
            // Elapsed realtime keeps counting through deep sleep and is unaffected by wall-clock
            // changes, so the difference stays non-negative.
            put("stay_time", SystemClock.elapsedRealtime() - startElapsedTime)
            put("trace_id", traceId)
        }
        EntranceLogUtils.logEvent(
            event = "stay_page",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    fun reportPageSlide(status: String) {
        val logData = JSONObject().apply {
            put("trace_id", traceId)
            put("status", status)
        }
        EntranceLogUtils.logEvent(
            event = "page_slide",
            content = "slide_result_page",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    fun reportPageSlideSelectQuestion(questionNum: Int, fragment: PageSearchResultItemFragment?) {
        // Falls back to an empty string when the fragment or its viewModel is null, so the
        // search_id key is always present.
        val searchId = fragment?.viewModel?.searchId ?: ""
        val logData = JSONObject().apply {
            put("question_num", questionNum)
            put("search_id", searchId)
            put("trace_id", traceId)
        }
        EntranceLogUtils.logEvent(
            event = "page_slide",
            content = "select_question",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    fun reportSelectQuestion(questionNum: Int, fragment: PageSearchResultItemFragment?) {
        val searchId = fragment?.viewModel?.searchId ?: ""
        val logData = JSONObject().apply {
            put("question_num", questionNum)
            put("search_id", searchId)
            put("trace_id", traceId)
        }
        EntranceLogUtils.logClickButton(
            content = "select_question",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    fun reportSelectQuestionBlock(questionNum: Int, fragment: PageSearchResultItemFragment?) {
        val searchId = fragment?.viewModel?.searchId ?: ""
        val logData = JSONObject().apply {
            put("question_num", questionNum)
            put("search_id", searchId)
            put("trace_id", traceId)
        }
        EntranceLogUtils.logClickButton(
            content = "select_question_block",
            pageName = SearchEventNames.resultPage(searchInfo),
            extra = logData
        )
    }

    /**
     * Nothing is posted or logged unless the fragment's viewModel has a feedbackEntity. The page
     * name comes from the fragment's own searchInfo, not this view model's. If searchId is null,
     * JSONObject.put removes the key rather than storing null. The same logData object is passed
     * to the live data entity and to both log calls.
     */
    fun reportFeedbackResult(fragment: PageSearchResultItemFragment?) {
        val logData = JSONObject()
        val searchId = fragment?.viewModel?.searchId
        val pageName = SearchEventNames.resultPage(fragment?.viewModel?.searchInfo)
        val destEntity = fragment?.viewModel?.feedbackEntity
        logData.put("search_id", searchId)
        logData.put("page_name", pageName)
        if (destEntity != null) {
            feedbackLiveData.value = FeedbackAndLogEventEntity(
                1, null, searchId,
                null, destEntity, logData
            )
            EntranceLogUtils.logClickButton(
                content = "result_feedback",
                pageName = pageName,
                extra = logData
            )

            // popup_show : feedback_start
            EntranceLogUtils.logEvent(
                event = "popup_show",
                pageName = pageName,
                content = "feedback_start",
                extra = logData
            )
        }
    }

    /**
     * Marks the user action on the item's viewModel before starting the search. Both steps are
     * skipped when the fragment or its viewModel is null.
     */
    fun search(inputText: String, fragment: PageSearchResultItemFragment?) {
        fragment?.run {
            this.viewModel?.setPostUserAction(1)
        }
        fragment?.run {
            this.viewModel?.doSearch(inputText, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.unregister(this)
    }

    /**
     * The order matters: register on the bus, read searchInfo, start the image load, then log the
     * entry, which needs searchInfo already set.
     */
    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        BusProvider.register(this)
        this.searchInfo = bundle?.getParcelable("bundle_key_search_info")
        val destSearchInfo = searchInfo
        // Without an imageUri, imageAndInfosLiveData is never set.
        destSearchInfo?.imageUri?.let { search_result_image_uri ->
            viewModelScope.launch(Dispatchers.IO) {
                // If the bitmap fails to load, nothing is published and searchInfoList stays
                // unchanged.
                BitmapUriCache.loadBitmap(search_result_image_uri)?.let { search_result_image_bitmap ->
                    val srcInfo = searchInfo
                    val newInfos = srcInfo?.let {
                        // The bitmap's pixel width and height are passed so the mapper can relate
                        // the boxes to the actual image size.
                        BoxEntityMapper.toSearchInfos(it, search_result_image_bitmap.width, search_result_image_bitmap.height)
                    }
                    withContext(Dispatchers.Main) {
                        // When the mapping gives null, the list keeps its previous contents, but
                        // the live data is still set with the new bitmap.
                        if (newInfos != null) {
                            searchInfoList.clear()
                            searchInfoList.addAll(newInfos)
                        }
                        // The list is changed and the value set on the main thread, where the UI
                        // reads it. The live data holds the same list object as searchInfoList, so
                        // later changes to the list are seen by observers without a new post.
                        imageAndInfosLiveData.value = Pair(
                            search_result_image_bitmap,
                            searchInfoList
                        )
                    }
                }
            }
        }
        reportCameraSearch()
    }

    /**
     * postValue can be called from any thread and hands the value to the main thread, so the bus
     * delivery thread does not matter.
     */
    @Subscriber
    fun onFeedbackClickableEvent(event: FeedbackClickableEvent) {
        feedbackClickableLiveData.postValue(event.boolean)
    }

    @Subscriber
    fun onFeedbackGuideShowEvent(event: FeedbackGuideShowEvent) {
        feedbackGuideShowLiveData.postValue(Unit)
    }

    @Subscriber
    fun onSearchLimitEvent(event: SearchLimitEvent) {
        searchLimitLiveData.postValue(Unit)
    }

    /**
     * Quality reporting wraps the request. reportInfo runs before the call. On failure,
     * reportException runs before the caller's error callback. On success, reportEnd runs before
     * the caller's success callback. No loading indicator is shown.
     */
    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        successCallback: () -> Unit
    ) {
        val event = QualityReporter.createEvent(PageQuestionQualityScene.SearchFeedback)
        val reporter = ApiRequestReporter(event, "/el/v0/sou/feedback")
        reporter.reportInfo()
        val call: Call<RespOfCommitSearchFeedback> = ClientApiHolder.getClientApi().CommitSearchFeedback(req)
        requestCall(
            showLoading = false,
            call = call,
            errorCallback = {
                reporter.reportException(it)
                errorCallback.invoke(it)
            }
        ) {
            reporter.reportEnd()
            successCallback.invoke()
        }
    }

    /**
     * Bus payload types matched by the subscriber methods above. The Unit fields carry no data;
     * only the event type matters.
     */
    data class FeedbackClickableEvent(val boolean: Boolean)
    data class FeedbackGuideShowEvent(val unit: Unit)
    data class SearchLimitEvent(val unit: Unit)

    /**
     * Returns an empty string until searchInfo is set or when it has no traceId, so every log call
     * puts a non-null trace_id.
     */
    val traceId: String
        get() = searchInfo?.traceId ?: ""
}
