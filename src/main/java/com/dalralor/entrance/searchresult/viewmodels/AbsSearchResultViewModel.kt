/*
 * Drives a search result page. It reads the search input and a cached response from the launch
 * bundle, sends paged search requests, and turns the response items and any loaded feed ads into
 * item entities. It publishes the list and its diff, the footer state, the quota state and the
 * empty flag through LiveData. A first-page search replaces the accumulated list, while a
 * load-more keeps its placeholder items and appends new ones, using the offsets and search id from
 * the previous response. An in-progress flag gates each request; updateSearchResponseInfo or the
 * error handler releases it. Item actions go to a lazily built action handler, and subclasses
 * supply the quality scenes and the ad slot, and may override the fetch.
 */
package com.dalralor.entrance.searchresult.viewmodels

import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.retrofit2.Call
import com.dallaren.quality.QualityReporter
import com.dalralor.ad.feed.FeedLoader as FeedAdLoader
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.ad.AdSearchResultEntity
import com.dalralor.entrance.searchresult.ad.convertToAdGuide
import com.dalralor.entrance.searchresult.ad.toSearchResultEntity
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.ContentItemEntity
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchEditInputEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchOCRInputEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackConverter
import com.dalralor.entrance.searchresult.entities.convertToQuestionnaireEntity
import com.dalralor.entrance.searchresult.entities.convertToPlainTextEntity
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.entrance.searchresult.utils.SearchRequestHelper
import com.dalralor.entrance.searchresult.utils.SearchResultLogHelper
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.searchresult.viewholders.ResultGroupUpdater
import com.dalralor.entrance.searchresult.viewholders.SearchResultActionHandler
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.entrance.splash.isAdDisabled
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.GsonFactory
import com.dalralor.foundation.utils.getClipboardText
import com.dalralor.foundation.utils.getScreenWidth
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.pxToDpFloat
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.unsafeLazy
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.foundation.c.safeGet
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfLogSearch
import com.dalralor.xxy.model.nano.ReqOfReportUserInfo
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.RespOfLogSearch
import com.dalralor.xxy.model.nano.RespOfReportUserInfo
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dalralor.xxy.model.nano.SearchLimitInfo
import com.dalralor.xxy.model.nano.SearchResultItem
import com.dalralor.xxy.model.nano.SearchResultSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.HashMap

/**
 * 搜题结果页 ViewModel.
 */
abstract class AbsSearchResultViewModel : BaseViewModel(),
    FeedbackController,
    SearchResultCallback,
    ResultGroupUpdater {

    /** 搜索请求进行中, 期间不再发起新的搜索. */
    @Volatile
    private var searchInProgress = false

    /** 是否已成功上报搜索图片 URI. */
    @Volatile
    private var uriLogged = false

    /**
     * Feedback form from the last response. Whether it is null decides if feedback is enabled, and
     * it is handed as is to the feedback dialog.
     */
    private var feedbackEntity: SearchResultFeedbackEntity? = null

    /** 搜索结果分页 offset. */
    private var cursor: Int = 0

    /**
     * Read from the launch bundle in parseExtJson and used for every request's query, entry type,
     * trace id and image URI. Most entry points return early when it is null.
     */
    var searchInfo: SearchInfo? = null
        private set

    /**
     * Set from the bundle's JSON copy and then from each first-page response. It stays null when
     * the JSON fails to parse, and load-more responses do not replace it.
     */
    var searchResponse: RespOfSearch? = null

    /** 推荐流分页 offset. */
    private var recommendCursor: Int = 0

    /**
     * Elapsed-realtime timestamp taken when the bundle is parsed.
     */
    private var enterTime: Long = 0

    /**
     * Quota state of the last assembled response; afterLoad pushes it to searchLimitLiveData.
     */
    private var searchLimitInfo: SearchLimitInfo? = null

    /** 用户是否修改过搜索文本. */
    private var isTextEdited = false

    /** 当前展示的列表. */
    private var displayList: List<ItemEntity> = ArrayList()

    /** 累积的结果列表. */
    private var resultItems: List<ItemEntity> = ArrayList()

    /**
     * Created on first use with whatever searchInfo holds at that moment, so reading it before
     * parseExtJson would build it with a null search info.
     */
    val logHelper: SearchResultLogHelper by unsafeLazy {
        SearchResultLogHelper(searchInfo, true)
    }

    /**
     * Built on the first item action or LiveData read, with this view model as callback and the
     * subclass's scene provider. All item callbacks below forward to it.
     */
    private val plainTextController: SearchResultActionHandler by unsafeLazy {
        val controller = SearchResultActionHandler(this, getContext(), logHelper)
        controller.setPageViewModel(getSearchParams())
        controller
    }

    /**
     * Exposes the handler's own LiveData, so reading this also creates the handler.
     */
    val singleItemChangeLiveData: MutableLiveData<ItemEntity> by unsafeLazy {
        plainTextController.liveData
    }

    /**
     * Carries each new list, its DiffUtil result (null when the list is set without a diff) and
     * whether it belongs to a first page.
     */
    val resultListLiveData = MutableLiveData<DiffResultHolder>()

    val searchEntityLiveData = MutableLiveData<ContentItemEntity>()

    val loadMoreStatusLiveData = MutableLiveData<LoadMoreFooterStatus>()

    val emptyResultLiveData = MutableLiveData<Boolean>()

    val searchCompleteLiveData = MutableLiveData<Unit>()

    val feedbackEnabledLiveData = MutableLiveData<Boolean>()

    val feedbackDialogLiveData = MutableLiveData<FeedbackAndLogEventEntity>()

    val pasteTextLiveData = MutableLiveData<String>()

    val searchLimitLiveData = MutableLiveData<SearchLimitInfo>()

    /**
     * Replaced from each response. Load-more requests send it back, while first-page requests send
     * an empty id instead.
     */
    var searchId: String = ""
        private set

    private var searchEngine: String = ""

    /** 是否还有下一页. */
    var hasMore: Boolean = true
        private set

    /** 结果里的 events 映射. */
    private var pageEvents: Map<String, String> = LinkedHashMap()

    var extraInfo: String = ""
        private set

    /** 广告位来源, 子类可覆盖. */
    open fun getSearchSource(): String = ""

    /**
     * Supplies the quality scenes for the search, feedback and user-info requests, and is passed
     * to the action handler.
     */
    abstract fun getSearchParams(): QualitySceneProvider

    /**
     * Slot name used when converting both guide banners and loaded feed ads into entities.
     */
    abstract fun getSearchSlot(): String

    override fun getCurrentSearchId(): String = searchId

    override fun getSearchLogHelper(): SearchLogger = logHelper

    /**
     * Restores searchInfo and the cached response, shows the input header, and publishes the
     * initial list. It then starts a first-page search, except for text-input entries, which do
     * not search here.
     */
    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        searchInfo = bundle?.getParcelable<SearchInfo>("bundle_key_search_info")
        // A malformed JSON string yields a null response instead of throwing.
        searchResponse = bundle?.getString("bundle_key_search_resp")?.let {
            try {
                GsonFactory.getGson().fromJson(it, RespOfSearch::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // With no response, the input header shows the stored search text instead of OCR text.
        updateSearchEntity(null)
        // Built with no response while resultItems is still empty, so the first list posted is
        // empty, with a null diff and the first-page flag set.
        displayList = assemblySearchResultList(isLoadMore = false).first
        resultListLiveData.value = DiffResultHolder(displayList, null, true)
        enterTime = SystemClock.elapsedRealtime()
        if (searchInfo?.enterFrom != SearchInfo.InputType.TEXT_INPUT) {
            doSearch(true)
        }
    }

    /**
     * Changes the query used by doSearch(isLoadFirstPage) without marking the search as edited.
     */
    fun updateSearchText(text: String) {
        searchInfo?.searchText = text
    }

    /**
     * Repeats the stored query with isTextChanged false; serves both the first search and load
     * more.
     */
    open fun doSearch(isLoadFirstPage: Boolean) {
        val info = searchInfo ?: return
        doSearch(info.searchText, isLoadFirstPage, false)
    }

    /**
     * Returns without doing anything while a request is in flight. When
     * CommonDialogFactory.canSearch() is false, it shows the quota dialog instead of searching.
     */
    open fun doSearch(searchText: String, isLoadFirstPage: Boolean, isTextChanged: Boolean) {
        if (searchInProgress) return
        if (!CommonDialogFactory.canSearch()) {
            CommonDialogFactory.showQuotaExhaustedDialog(getContext())
            return
        }
        // Once a query is edited, isTextEdited stays true, as nothing here resets it. Later
        // requests then log search method 3 and store no image record in history.
        if (isTextChanged) {
            isTextEdited = true
            searchInfo?.searchText = searchText
        }
        // Set before the request is built. It is cleared in updateSearchResponseInfo on success
        // and in the error handler on failure.
        searchInProgress = true
        val info = searchInfo ?: return

        val searchRequest = ReqOfSearch()
        searchRequest.setSearchType(info.enterFrom.type)
        searchRequest.setQuery(searchText)
        searchRequest.setChannel(1)
        // Offsets come from updateOffset on the previous response, and a first page resets both to
        // 0. For example, after a response with offset 10 and feed offset 3, load more sends
        // offset 10, feed offset 3 and the previous search id.
        searchRequest.setOffset(if (isLoadFirstPage) 0 else cursor)
        searchRequest.setFeedOffset(if (!isLoadFirstPage) recommendCursor else 0)
        searchRequest.setTraceId(info.traceId)
        searchRequest.setSearchId(if (isLoadFirstPage) "" else searchId)

        val searchStartTime = SystemClock.elapsedRealtime()
        // The monitor reports the start now, and then either the end in onResponse or the
        // exception in the error handler.
        val stat = QualityReporter.createEvent(getSearchParams().searchScene)
        val apiMonitor = ApiRequestReporter(stat, "/el/v0/sou/search")
        apiMonitor.reportInfo()

        // The fetch block's second value is the image URI handed to tryToLogSearchUri. In
        // onResponse, updateSearchResponseInfo runs before updateFeedbackVisible because it sets
        // feedbackEntity. updateOffset runs before the list is assembled, so the cursor given to
        // logHelper is already the next page's offset.
        requestWithBlock(
            isLoadFirstPage,
            { fetchSearchResult(info, searchRequest, isLoadFirstPage, isTextEdited, apiMonitor) },
            { e: Throwable ->
                apiMonitor.reportException(e)
                // Releasing the flag lets another search start; the footer then shows load-failed.
                SearchLoadingTracker.onSearchFailed()
                searchInProgress = false
                showLoadFailed()
                updateFeedbackVisible()
            },
            afterLoad = {
                if (hasMore) {
                    // hasMore reflects the last updateOffset call.
                    loadMoreStatusLiveData.value = LoadMoreFooterStatus.HAS_MORE
                } else {
                    loadMoreStatusLiveData.value = LoadMoreFooterStatus.NO_MORE
                }
                searchLimitLiveData.value = searchLimitInfo
                updateEmptyState()
            },
            onResponse = { result: Pair<RespOfSearch, String?> ->
                apiMonitor.reportEnd()
                QualityStatReporter.flush()
                val response = result.first
                CommonDialogFactory.setStatistics(response.deviceStatistics)
                PraiseDialogController.setSearchCount()
                updateSearchResponseInfo(response)
                updateFeedbackVisible()
                tryToLogSearchUri(response, result.second)
                updateOffset(response.result)
                if (isLoadFirstPage) {
                    // Only a first page replaces the cached response and the input header;
                    // load-more responses leave the header as it is.
                    searchResponse = response
                    updateSearchEntity(response)
                }
                handleResponseListDataAd(response, isLoadFirstPage)
                val searchMethod = if (isTextEdited) 3 else info.enterFrom.type
                logHelper.updateSearchInfo(cursor, searchStartTime, response.searchId, response.searchEngine,
                    response.result?.events, searchMethod)
                notifySearchComplete()
                withContext(Dispatchers.IO) {
                    // No image record is kept when the search came from edited content
                    val uriJson: JSONObject? = if (!isTextEdited) HistoryRecordHelper.saveUri(info.imageUri) else null
                    // Fall back to the OCR text when no search text was given
                    val queryString = if (searchText.isBlank()) response.result?.ocrText ?: searchText else searchText
                    // Runs on Dispatchers.IO after the list has already been posted and
                    // searchCompleteLiveData notified.
                    HistoryRecordHelper.saveHistory(queryString, uriJson)
                }
            }
        )
    }

    /** 看完激励视频后解除结果遮罩. */
    fun dismissSearchMask(count: Int, showSuccessToast: Boolean = true) {
        // Unmasks every plain-text answer of the current list in place and refreshes its VIP flag.
        // The count fills the success toast's format string.
        if (showSuccessToast) {
            ToastUtils2.showToast(String.format(getStringRes(R.string.search_video_ad_success), count))
        }
        val list = resultListLiveData.value?.newList
        if (list != null) {
            for (item in list) {
                if (item is SearchResultPlainTextEntity) {
                    item.showMask = false
                    item.isPlusUser = UserVipManager.isVip
                }
            }
            // Posted with no diff and the first-page flag false, because the items changed in
            // place rather than being added or removed.
            resultListLiveData.postValue(DiffResultHolder(list, null, false))
        }
        val limitInfo = searchLimitLiveData.value
        // Clears the reach-limit flag on the same limit object and reposts it so observers see the
        // lifted limit.
        limitInfo?.setIsReachSearchLimit(false)
        if (limitInfo != null) {
            searchLimitLiveData.postValue(limitInfo)
        }
    }

    /**
     * Reports the image URI at most once successfully per view model. It is skipped when no URI
     * came back, when the response lacks a search id or when searchInfo is null. uriLogged turns
     * true only on errNo 0, so a failed report is tried again after the next search.
     */
    private fun tryToLogSearchUri(response: RespOfSearch, imageUri: String?) {
        if (imageUri == null || uriLogged) return
        val request = ReqOfLogSearch()
        request.setImageUri(imageUri)
        val searchId = response.searchId ?: return
        request.setSearchId(searchId)
        val enterFrom = searchInfo?.enterFrom ?: return
        request.setSearchType(enterFrom.type)
        val call: Call<RespOfLogSearch> = ClientApiHolder.getClientApi().LogSearch(request)
        requestCall(false, call, onResponse = { it: RespOfLogSearch ->
            uriLogged = it.errNo == 0
        })
    }

    /**
     * Builds the list and its diff on Dispatchers.Default. The diff is computed against the list
     * currently shown, so displayList is replaced only after posting. The second value of the
     * assembled pair holds the placeholders dropped on a first page; those that are ads are
     * destroyed on the main thread.
     */
    private suspend fun handleResponseListData(
        response: RespOfSearch,
        isLoadFirstPage: Boolean,
        ads: List<AdSearchResultEntity>?
    ) {
        // A load-more is the inverse of a first page, and the response's limit flag decides
        // whether converted answers are hidden.
        val data = withContext(Dispatchers.Default) {
            assemblySearchResultList(
                response,
                ads,
                !isLoadFirstPage,
                response.searchLimitInfo.getIsReachSearchLimit()
            )
        }
        val result = withContext(Dispatchers.Default) {
            DiffUtil.calculateDiff(SearchResultDiffCallback(displayList, data.first))
        }
        resultListLiveData.postValue(DiffResultHolder(data.first, result, isLoadFirstPage))
        searchLimitInfo = response.searchLimitInfo
        displayList = data.first
        withContext(Dispatchers.Main) {
            // 释放被替换掉的旧广告
            data.second?.forEach { (it as? AdSearchResultEntity)?.destroy() }
        }
    }

    /** 按结果里的 banner 数量拉取信息流广告, 再组装列表. */
    private suspend fun handleResponseListDataAd(response: RespOfSearch, isLoadFirstPage: Boolean) {
        // Counts type-4 banner items to size the ad request; any result of isAdDisabled other than
        // false asks for zero ads. For example, a response with two banners requests two ads,
        // which convertResultItem assigns by position to banners holding type-2 entries.
        val bannerCount = response.result?.items?.filter { it.type == 4 }?.size ?: 0
        val adCount = if (isAdDisabled() == false) bannerCount else 0
        val ads = FeedAdLoader.loadAds(
            getSearchSource(),
            adCount,
            getScreenWidth().pxToDpFloat(),
            ::toSearchResultEntity
        )
        handleResponseListData(response, isLoadFirstPage, ads)
    }

    /**
     * Sends the feedback form under its own quality scene and relays the outcome to the caller's
     * callbacks; the response body is not read.
     */
    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        successCallback: () -> Unit
    ) {
        val stat = QualityReporter.createEvent(getSearchParams().searchFeedbackScene)
        val apiMonitor = ApiRequestReporter(stat, "/el/v0/sou/feedback")
        apiMonitor.reportInfo()
        val call: Call<RespOfCommitSearchFeedback> = ClientApiHolder.getClientApi().CommitSearchFeedback(req)
        requestCall(false, call, { e: Throwable ->
            apiMonitor.reportException(e)
            errorCallback(e)
        }, onResponse = { _: RespOfCommitSearchFeedback ->
            apiMonitor.reportEnd()
            successCallback.invoke()
        })
    }

    /**
     * Reports the selected item ids per group. On success it logs click_label with the feed rank
     * and then calls back; on failure only the monitor is told, and successCallback is not called.
     */
    override fun updateGroups(
        selectedMap: Map<Int, List<Int>>,
        feedRank: String,
        successCallback: () -> Unit
    ) {
        val info = ReqOfReportUserInfo()
        info.infos = toItemIdsMap(selectedMap)
        val stat = QualityReporter.createEvent(getSearchParams().reportUserInfoScene)
        val apiMonitor = ApiRequestReporter(stat, "/el/v0/app/reportUserInfo")
        apiMonitor.reportInfo()
        val call: Call<RespOfReportUserInfo> = ClientApiHolder.getClientApi().ReportUserInfo(info)
        requestCall(false, call, { e: Throwable ->
            apiMonitor.reportException(e)
        }, onResponse = { _: RespOfReportUserInfo ->
            apiMonitor.reportEnd()
            logClickLabel(feedRank)
            successCallback()
        })
    }

    /**
     * 组装结果列表. 加载更多时保留之前的内容项, 否则把旧内容项作为第二项返回.
     */
    private fun assemblySearchResultList(
        response: RespOfSearch? = null,
        ads: List<AdSearchResultEntity>? = null,
        isLoadMore: Boolean,
        isReachSearchLimit: Boolean = false
    ): Pair<List<ItemEntity>, List<ItemEntity>?> {
        // For example, with two placeholders in resultItems and three converted items, a load-more
        // returns five entries and a null second value. A first page returns the three new items,
        // plus the two placeholders as the second value.
        val list = ArrayList<ItemEntity>()
        var oldContentItems: List<ItemEntity>? = null
        if (isLoadMore) {
            list.addAll(filterContentItems(resultItems))
        } else {
            oldContentItems = filterContentItems(resultItems)
        }
        list.addAll(convertResultItems(response, ads, isReachSearchLimit))
        // resultItems becomes the assembled list, so the next load-more builds on it.
        resultItems = list
        return Pair(list, oldContentItems)
    }

    /**
     * Keeps only PlaceholderItemEntity instances, in order; an empty input gives a new empty list.
     */
    private fun filterContentItems(list: List<ItemEntity>): List<ItemEntity> {
        val result = ArrayList<ItemEntity>()
        if (list.isEmpty()) {
            return result
        }
        for (item in list) {
            if (item is PlaceholderItemEntity) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * A null result set resets both offsets to 0 and ends paging, so the footer then shows
     * no-more.
     */
    private fun updateOffset(resultSet: SearchResultSet?) {
        cursor = resultSet?.offset ?: 0
        recommendCursor = resultSet?.feedOffset ?: 0
        hasMore = resultSet?.hasMore ?: false
    }

    /**
     * Chooses the header text: once a response exists it is the response's OCR text (empty when
     * absent); before that it is the stored search text. An image URI selects the OCR entity, its
     * absence the edit entity, and hasResponse tells the entity which case applies.
     */
    open fun updateSearchEntity(response: RespOfSearch?) {
        val info = searchInfo ?: return
        val ocrText = if (response != null) {
            response.result?.ocrText ?: ""
        } else {
            info.searchText
        }
        val hasResponse = response != null
        val imageUri = info.imageUri
        val entity: ContentItemEntity = if (imageUri != null) {
            SearchOCRInputEntity(imageUri, ocrText, hasResponse)
        } else {
            SearchEditInputEntity(ocrText, info.enterFrom, hasResponse)
        }
        searchEntityLiveData.value = entity
    }

    /**
     * Forwards to the action handler, creating it on the first call, as the other item callbacks
     * below also do.
     */
    override fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity) {
        plainTextController.onResultItemAction(item, originData)
    }

    override fun onPlainTextClicked(
        data: ShareEntity,
        plainTextEntity: SearchResultPlainTextEntity,
        logInfo: AnswerItemLogInfo?
    ) {
        plainTextController.onPlainTextClicked(data, plainTextEntity, logInfo)
    }

    override fun onCopyText(
        copyText: String,
        plainTextEntity: SearchResultPlainTextEntity,
        logInfo: AnswerItemLogInfo?
    ) {
        plainTextController.onCopyText(copyText, plainTextEntity, logInfo)
    }

    override fun onItemShown(data: SearchResultPlainTextEntity) {
        plainTextController.onItemShown(data)
    }

    override fun onAttach() {
        plainTextController.onAttach()
    }

    override fun onPageChanged(selectedIndex: Int) {
        dismissSearchMask(selectedIndex)
    }

    private fun notifySearchComplete() {
        searchCompleteLiveData.postValue(Unit)
    }

    private fun updateFeedbackVisible() {
        // Feedback stays disabled until a response carries a feedback form.
        feedbackEnabledLiveData.value = feedbackEntity != null
    }

    private fun showLoadFailed() {
        loadMoreStatusLiveData.postValue(LoadMoreFooterStatus.LOAD_FAILED)
    }

    /**
     * Destroys each ad still in displayList when the view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        releaseAds()
    }

    fun logHistoryEvent() {
        EntranceLogUtils.logEvent("my_history", "text_search")
    }

    /**
     * Empty means no result items (answers, questionnaires, banners and ads); the input entity is not counted.
     */
    private fun updateEmptyState() {
        // Emptiness is judged from the placeholder items of resultItems, since filterContentItems
        // keeps no other type.
        emptyResultLiveData.postValue(filterContentItems(resultItems).isEmpty())
    }

    private fun releaseAds() {
        for (item in displayList) {
            (item as? AdSearchResultEntity)?.destroy()
        }
    }

    /** 用剪贴板文本发起搜索. */
    fun searchClipboardText() {
        // An empty clipboard only shows a toast. Otherwise the text is published for the input
        // field and searched as a new first page with isTextChanged false, so searchInfo's stored
        // text is not replaced.
        val text = getClipboardText()
        if (text.isEmpty()) {
            ToastUtils2.showToast(R.string.entrance_text_input_paste_empty)
            return
        }
        pasteTextLiveData.value = text
        doSearch(text, true, false)
        logHelper.logContentEvent("submit_search_express")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs the stay time, then calls finalize on both TeX icons of every plain-text item in
        // the accumulated list.
        logHelper.logStayPage(getContext())
        for (item in resultItems) {
            (item as? SearchResultPlainTextEntity)?.answerTeXIcon?.finalize()
            (item as? SearchResultPlainTextEntity)?.questionTeXIcon?.finalize()
        }
    }

    /**
     * Builds the dialog entity from the current search id and feedback form, which may be null. It
     * logs the feedback click and the popup show with the same params.
     */
    fun showFeedbackDialog() {
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("page_name", SearchEventNames.resultPage(searchInfo))
        val entity = FeedbackAndLogEventEntity(1, null, searchId, null, feedbackEntity, params)
        feedbackDialogLiveData.value = entity
        EntranceLogUtils.logEvent("result_feedback", SearchEventNames.resultPage(searchInfo), extra = params)
        EntranceLogUtils.logEvent("popup_show", SearchEventNames.resultPage(searchInfo), "feedback_start", params)
    }

    /**
     * Passed by reference to the ad loader so each loaded native ad is wrapped with this page's
     * slot.
     */
    private fun toSearchResultEntity(ad: GMNativeAd): AdSearchResultEntity {
        return ad.toSearchResultEntity(getSearchSlot())
    }

    override fun onItemLongPressed(data: SearchResultPlainTextEntity) {
        plainTextController.onItemLongPressed(data)
    }

    private fun logClickLabel(feedRank: String) {
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("feed_rank", feedRank)
        params.put("page_name", SearchEventNames.resultPage(searchInfo))
        EntranceLogUtils.logEvent("click_label", SearchEventNames.resultPage(searchInfo), extra = params)
    }

    private fun logRetrimPicture(isPageSlide: Boolean) {
        JSONObject().put("search_id", searchId)
        // A page slide logs page_slide with retrim_picture as its parameter; otherwise a plain
        // retrim_picture content event is logged.
        if (isPageSlide) {
            logHelper.logEventWithParam("page_slide", "retrim_picture")
        } else {
            logHelper.logContentEvent("retrim_picture")
        }
    }

    override fun onItemHidden(data: SearchResultPlainTextEntity) {
        plainTextController.onItemHidden(data)
    }

    override fun onItemRetried(data: SearchResultPlainTextEntity) {
        plainTextController.onItemRetried(data)
    }

    override fun onItemDoubleTapped(data: SearchResultPlainTextEntity) {
        plainTextController.onItemDoubleTapped(data)
    }

    fun onRetrimPicture(isPageSlide: Boolean) {
        logRetrimPicture(isPageSlide)
    }

    /**
     * Copies per-response state and releases the in-progress flag, so it must run before
     * updateFeedbackVisible. A response without feedback clears feedbackEntity, and missing events
     * become an empty map.
     */
    fun updateSearchResponseInfo(response: RespOfSearch) {
        feedbackEntity = response.feedback?.let { SearchResultFeedbackConverter.convertToSearchResultFeedbackEntity(it) }
        searchId = response.searchId
        searchEngine = response.searchEngine
        searchInProgress = false
        pageEvents = response.result?.events ?: LinkedHashMap()
    }

    /**
     * For example, {1: [3, 5]} becomes key 1 mapped to an ItemIDs holding [3, 5]; an empty map
     * gives an empty request map.
     */
    private fun toItemIdsMap(selectedMap: Map<Int, List<Int>>): HashMap<Int, ReqOfReportUserInfo.ItemIDs> {
        val map = HashMap<Int, ReqOfReportUserInfo.ItemIDs>()
        for ((key, value) in selectedMap) {
            val ids = ReqOfReportUserInfo.ItemIDs()
            ids.itemIds = value.toIntArray()
            map[key] = ids
        }
        return map
    }

    /**
     * Type 1 becomes a plain-text answer, hidden when the quota is reached, and type 2 becomes a
     * questionnaire. Other types give null, and convertResultItems drops them.
     */
    private fun toItemEntity(item: SearchResultItem, isReachSearchLimit: Boolean): ItemEntity? {
        return when (item.type) {
            1 -> item.convertToPlainTextEntity(isAnswerHidden = isReachSearchLimit)
            2 -> item.convertToQuestionnaireEntity()
            else -> null
        }
    }

    /**
     * Converts items in server order and drops null conversions; a missing or empty item array
     * yields an empty list.
     */
    private fun convertResultItems(
        response: RespOfSearch?,
        ads: List<AdSearchResultEntity>?,
        isReachSearchLimit: Boolean
    ): List<ItemEntity> {
        val items = response?.result?.items
        if (items == null || items.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<ItemEntity>()
        for (item in items) {
            val entity = convertResultItem(item, items, ads, isReachSearchLimit)
            if (entity != null) {
                list.add(entity)
            }
        }
        return list
    }

    /**
     * type 4 为 banner: 全是类型 1 的 banner 直接转换, 否则按含类型 2 banner 的位置取对应广告.
     */
    private fun convertResultItem(
        item: SearchResultItem,
        items: Array<SearchResultItem>,
        ads: List<AdSearchResultEntity>?,
        isReachSearchLimit: Boolean
    ): ItemEntity? {
        // For items [answer, banner A with type-2 entries, banner B with only type-1 entries,
        // banner C with type-2 entries], B becomes an ad guide, while A and C look up ads at index
        // 0 and 1. An empty banner list counts as all type 1. A null list is absent from the
        // filtered list, so its lookup uses index -1.
        if (item.type != 4) {
            return toItemEntity(item, isReachSearchLimit)
        }
        val bannerList = item.banner?.bannerList
        if (bannerList != null && bannerList.all { it.type == 1 }) {
            return item.convertToAdGuide(getSearchSlot())
        }
        return if (ads != null) {
            val adBannerItems = items.filter { other ->
                other.type == 4 && other.banner?.bannerList?.any { banner -> banner.type == 2 } == true
            }
            ads.safeGet(adBannerItems.indexOf(item))
        } else {
            null
        }
    }

    /**
     * The default fetch uses SearchRequestHelper.searchByImage in viewModelScope, and subclasses
     * may override it. The returned string is the image URI later reported by tryToLogSearchUri.
     */
    open suspend fun fetchSearchResult(
        info: SearchInfo,
        request: ReqOfSearch,
        isLoadFirstPage: Boolean,
        isTextEdited: Boolean,
        apiMonitor: ApiRequestReporter
    ): Pair<RespOfSearch, String?> {
        return SearchRequestHelper.searchByImage(viewModelScope, info, request, isTextEdited, apiMonitor)
    }

    override fun onItemSelected(data: SearchResultPlainTextEntity, position: Int, selected: Boolean) {
    }

    companion object
}
