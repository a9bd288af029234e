/*
 * Drives a document search screen: it throttles suggestion requests, runs paged searches, loads
 * recent books and sends result feedback, publishing each outcome through LiveData fields the UI
 * observes. A search sends the paging cursor (searchId, offset, feedOffset) saved from the
 * previous response unless it is a first load. It then builds the item list off the main thread,
 * placing loaded feed ads into type-4 banner slots, and diffs it against bookList. bookList is the
 * shared state: assemblyBookList replaces it, load-more appends to it, and onCleared destroys its
 * ad entries. Every request reports start, then end or exception, to a quality reporter.
 */
package com.dalralor.entrance.document.search

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dallaren.quality.QualityReporter
import com.dalralor.ad.feed.FeedLoader as FeedAdLoader
import com.dalralor.entrance.R
import com.dalralor.entrance.document.search.ad.AdDocSearchResultEntity
import com.dalralor.entrance.document.search.ad.toDocSearchResultEntity
import com.dalralor.entrance.document.search.ad.convertToAdDocGuide
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackConverter
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.splash.isAdDisabled
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.getScreenWidth
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.pxToDpFloat
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.network.await
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.foundation.c.safeGet
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.quality.business.DocumentQualityScene
import com.dalralor.network.ApiError
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.ReqOfSearchSug
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dalralor.xxy.model.nano.SearchResultItem
import com.dalralor.xxy.model.nano.SearchTab
import com.dalralor.xxy.model.nano.Suggestion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DocumentSearchViewModel : BaseViewModel(), FeedbackController {
    companion object

    /**
     * Rebuilt from each search response that has errNo 0; carries the converted feedback data and
     * the page_name/search_id log parameters.
     */
    var resultEntity: FeedbackAndLogEventEntity? = null

    val bookListLiveData = MutableLiveData<List<HistoryEntity>>()
    val suggestionsLiveData = MutableLiveData<List<Suggestion>>()
    val tabsLiveData = MutableLiveData<List<SearchTab>>()
    val emptyResultLiveData = MutableLiveData<Unit>()
    var page = 1
    var hasMore: Boolean = false
    /**
     * Empty until the first search that succeeds; it is sent back only on load-more requests so
     * the server continues the same result set.
     */
    @JvmField
    var currentSearchId: String = ""

    /**
     * Paging cursors copied from response.result after each search that succeeds; first loads send
     * 0 instead.
     */
    var offset = 0
    var feedOffset = 0
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Time of the last suggestion request that was not dropped, used by the 500 ms throttle in
     * requestSug.
     */
    private var lastSuggestTime = 0L
    /**
     * Regenerated only when the query text changes, so every page of one query shares the same
     * trace id.
     */
    private var traceId: String = ""
    private var lastQueryText: String = ""

    /**
     * True from the moment a search is sent until its success or failure callback runs; searches
     * started meanwhile are dropped, not queued.
     */
    @Volatile
    private var loading = false

    override fun getCurrentSearchId(): String {
        return currentSearchId
    }

    fun requestSug(req: ReqOfSearchSug, now: Long) {
        // The caller supplies the clock. Example: the last request went out at 1000, so a call at
        // 1500 (difference 500) is dropped and a call at 1501 goes through.
        if (now - lastSuggestTime <= 500) {
            return
        }

        lastSuggestTime = now
        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.Suggest), "/el/v0/sou/sug")
        apiMonitor.reportInfo()
        requestCall(false, ClientApiHolder.getClientApi().SearchSug(req),
            { apiMonitor.reportException(it) }) {
            apiMonitor.reportEnd()
            // Each response replaces the whole suggestion list rather than merging into it.
            suggestionsLiveData.value = it.sugs.toMutableList()
        }
    }

    fun doBookSearch(queryText: String, tabNames: List<String>, isFirstLoad: Boolean) {
        if (loading) return
        // Checked before loading is set, so a refused search never leaves the flag stuck on true.
        if (!CommonDialogFactory.canSearch()) {
            CommonDialogFactory.showQuotaExhaustedDialog(getContext())
            return
        }

        loading = true
        startTime = SystemClock.elapsedRealtime()
        if (lastQueryText != queryText) {
            traceId = SearchUtil.generateSearchId()
        }
        lastQueryText = queryText

        val req = ReqOfSearch().apply {
            setQuery(queryText)
            searchType = 3
            // A first load sends an empty searchId and zero offsets, which restarts paging
            // regardless of the saved cursor.
            searchId = if (isFirstLoad) "" else currentSearchId
            this.offset = if (isFirstLoad) 0 else this@DocumentSearchViewModel.offset
            this.feedOffset = if (isFirstLoad) 0 else this@DocumentSearchViewModel.feedOffset
            channel = 2
            tab = tabNames.toTypedArray()
            this.traceId = this@DocumentSearchViewModel.traceId
        }

        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.Search), "/el/v0/sou/search")
        apiMonitor.reportInfo()
        requestWithBlock(isFirstLoad, { ClientApiHolder.getClientApi().Search(req).await() }, {
            apiMonitor.reportException(it)
            // Clearing the flag here lets the user retry after a network failure.
            loading = false
            postLoadFailed()
        }) {
            CommonDialogFactory.setStatistics(it.deviceStatistics)
            loading = false
            endTime = SystemClock.elapsedRealtime()
            // The same elapsed value is logged as both the total and the search cost.
            val timeCost = endTime - startTime
            val searchPara = JSONObject().apply {
                put("search_id", it.searchId)
                put("search_type", 3)
                put("channel", 2)
                put("total_time_cost", timeCost)
                put("search_time_cost", timeCost)
            }
            EntranceLogUtils.logEvent("search_loading", extra = searchPara)
            // On a server error the cursors, bookList and tabs stay as they were; only the footer
            // switches to the failed state.
            if (it.errNo != 0) {
                apiMonitor.reportException(ApiError(it.errNo, it.errTips))
                ToastUtils2.showToast(R.string.network_server_error)
                postLoadFailed()
                return@requestWithBlock
            }

            apiMonitor.reportEnd()
            updateFooterStatus(it)
            hasMore = it.result?.hasMore == true
            currentSearchId = it.searchId
            offset = it.result.offset
            feedOffset = it.result.feedOffset
            resultEntity = buildEntity(it)
            // Captured before assemblyBookList replaces bookList, so the diff compares the
            // previous list with the new one.
            val oldList = bookList
            var newList = withContext(Dispatchers.Default) {
                assemblyBookList(it, !isFirstLoad)
            }
            val diffResult = withContext(Dispatchers.Default) {
                DiffUtil.calculateDiff(HistoryDiffCallback(oldList, newList))
            }
            resultLiveData.value = BookResultListInfo(newList, diffResult, isFirstLoad)
            tabsLiveData.value = it.result.tabs.toList()
            // An empty list still goes out through resultLiveData first; the empty signal is
            // posted in addition to it.
            if (newList.isNullOrEmpty()) {
                emptyResultLiveData.postValue(Unit)
            }
            triggerGuide()
        }
    }

    fun requestRecentBooks() {
        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.Books), "/el/v0/sou/books")
        apiMonitor.reportInfo()
        requestCall(true, ClientApiHolder.getClientApi().Books(),
            { apiMonitor.reportException(it) }) {
            apiMonitor.reportEnd()
            val list = ArrayList<HistoryEntity>()
            // A null recentlyBooks array results in an empty list being posted.
            it.recentlyBooks?.forEach { book ->
                list.add(book.toBookEntity())
            }
            bookListLiveData.value = list
        }
    }

    /**
     * Returns null only for a null response; the search id goes both into the entity and into its
     * log parameters.
     */
    private fun buildEntity(resp: RespOfSearch?): FeedbackAndLogEventEntity? {
        if (resp == null) return null
        val para = JSONObject()
        para.put("page_name", "document_search_result")
        para.put("search_id", resp.searchId)
        return FeedbackAndLogEventEntity(2, null, resp.searchId, null, SearchResultFeedbackConverter.convertToSearchResultFeedbackEntity(resp.feedback), para)
    }

    internal suspend fun handleBookResultDataAd(result: RespOfSearch): List<HistoryEntity> {
        val newBookList = ArrayList<HistoryEntity>()
        // Every type-4 item is counted, including ones that later become guides. Example: three
        // type-4 items request three ads, or zero when ads are disabled, so the number of ads can
        // exceed the slots that use them.
        val bannerCount = result.result?.items?.filter { it.type == 4 }?.size ?: 0
        val adCount = if (isAdDisabled() == false) bannerCount else 0

        val ads = FeedAdLoader.loadAds("YOUR_AD_SLOT_ID", adCount, getScreenWidth().pxToDpFloat(), ::toDocSearchResultEntity)

        // Items whose entity comes back null are skipped, so the result can be shorter than the
        // response.
        run {
            result.result?.items?.forEach { item ->
                buildItemEntity(item, result.result.items, ads)?.let {
                    newBookList.add(it)
                }
            }
        }
        return newBookList
    }

    private fun triggerGuide() {
        // The flag is stored the first time through, so the guide is posted at most once per
        // stored preference.
        if (!SpUtils.getSp("sp_key_document_search_result").getBoolean("key_guide_show", false)) {
            SpUtils.getSp("sp_key_document_search_result").putBoolean("key_guide_show", true)
            guideLiveData.postValue(Unit)
        }
    }

    internal suspend fun assemblyBookList(result: RespOfSearch, isLoadMore: Boolean): List<HistoryEntity> {
        val newBookList = ArrayList<HistoryEntity>()
        // Load-more keeps the existing entries and appends the new page; a first load starts from
        // an empty list.
        if (isLoadMore) {
            newBookList.addAll(bookList)
        }
        newBookList.addAll(handleBookResultDataAd(result))
        // bookList is replaced here, on the Default dispatcher, before the caller computes the
        // diff.
        bookList = newBookList

        return newBookList
    }

    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        success: () -> Unit
    ) {
        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.SearchFeedback), "/el/v0/sou/feedback")
        apiMonitor.reportInfo()
        // The caller's errorCallback runs after the exception is reported, and success runs after
        // the end is reported.
        requestCall(false, ClientApiHolder.getClientApi().CommitSearchFeedback(req),
            {
                apiMonitor.reportException(it)
                errorCallback(it)
            }) {
            apiMonitor.reportEnd()
            success()
        }
    }

    private fun postLoadFailed() {
        // Changes only the footer; the list and the paging cursors are left untouched.
        footerStatusLiveData.postValue(LoadMoreFooterStatus.LOAD_FAILED)
    }

    /**
     * Also sets hasMore, so the footer and the flag always agree after a search that succeeds.
     */
    private fun updateFooterStatus(it: RespOfSearch?) {
        hasMore = it?.result?.hasMore == true
        if (hasMore) {
            footerStatusLiveData.value = LoadMoreFooterStatus.HAS_MORE
        } else {
            footerStatusLiveData.value = LoadMoreFooterStatus.NO_MORE
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only ad entries are destroyed; book entries need no cleanup.
        bookList.forEach { (it as? AdDocSearchResultEntity)?.destroy() }
    }

    /**
     * Passed as a function reference to the ad loader, which uses it to wrap each loaded ad in a
     * list entity.
     */
    private fun toDocSearchResultEntity(ad: GMNativeAd): AdDocSearchResultEntity {
        return ad.toDocSearchResultEntity("doc_search_result")
    }

    private fun buildItemEntity(
        item: SearchResultItem,
        items: Array<SearchResultItem>,
        ads: List<AdDocSearchResultEntity>
    ): HistoryEntity? {
        // A type-4 item whose banner entries are all type 1 becomes a guide entity. Otherwise its
        // position among the type-4 items that hold a type-2 banner selects the ad. Example: with
        // items [book, A, B], where A and B both hold type-2 banners, B has index 1 and takes
        // ads[1]. If safeGet yields null for that index, the caller drops the slot.
        var itemEntity: HistoryEntity? = when (item.type) {
            4 -> {
                if (item.banner?.bannerList?.all { it.type == 1 } == true) {
                    item.convertToAdDocGuide("doc_search_result")
                } else {
                    // bannerList的item中包含type == 2
                    val bookBannerList =
                        items.filter { it.type == 4 && it.banner?.bannerList?.any { it.type == 2 } == true }
                    val adIndex = bookBannerList.indexOf(item)
                    ads.safeGet(adIndex)
                }
            }
            else -> item.book.toBookEntity()
        }
        return itemEntity
    }

    val guideLiveData = MutableLiveData<Unit>()
    val footerStatusLiveData = MutableLiveData<LoadMoreFooterStatus>()
    val resultLiveData = MutableLiveData<BookResultListInfo>()

    var bookList: List<HistoryEntity> = ArrayList()
        set(value) {
            field = value
        }
}
