/*
 * Runs a search result screen. It reads a SearchInfo from the creation bundle, requests pages of
 * results from the client API, and uploads the cropped image in parallel for the first page. Each
 * response becomes a list of ResultEntity rows that resultLiveData receives together with a
 * DiffUtil diff. Paging state (offset, hasMore, isRequesting) and searchId carry over from one
 * loadSearch call to the next, and each successful page replaces the event params and the feedback
 * entity before the footer, empty and guide states are refreshed. User actions become LiveData
 * events for the view plus SearchEventLogger events, with page and button names chosen by the
 * input type. Each method first asks PatchProxy whether changeQuickRedirect takes over the call,
 * and returns that result instead of running its body when isSupported is true.
 */
package com.dalralor.entrance.searchresult

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.core.net.toFile
import androidx.lifecycle.ad
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.common.utility.clipboard.ClipboardCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.AnswerInfo
import com.dalralor.entrance.searchresult.entities.CardEntity
import com.dalralor.entrance.searchresult.entities.EditInputItem
import com.dalralor.entrance.searchresult.entities.FeedbackEntity
import com.dalralor.entrance.searchresult.entities.FeedbackEvent
import com.dalralor.entrance.searchresult.entities.ImageInputEntity
import com.dalralor.entrance.searchresult.entities.NavigationEvent
import com.dalralor.entrance.searchresult.entities.ResultEntity
import com.dalralor.entrance.searchresult.entities.ResultItemWrapper
import com.dalralor.entrance.searchresult.entities.SearchCountEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.ShareData
import com.dalralor.entrance.searchresult.entities.ShareEvent
import com.dalralor.entrance.searchresult.entities.TextInputEntity
import com.dalralor.entrance.searchresult.entities.createAnswerInfo
import com.dalralor.entrance.searchresult.entities.createCardItem
import com.dalralor.entrance.searchresult.entities.createFeedbackEntity
import com.dalralor.entrance.searchresult.entities.createTextItem
import com.dalralor.entrance.searchresult.footer.FooterEntranceHelper
import com.dalralor.entrance.util.SearchEventLogger
import com.dalralor.foundation.AppConfig
import com.dalralor.foundation.AppGlobals
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.SharedPrefs
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.imageloader.ImageUploadHelper
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.image.ImageUploader
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.ServiceManager
import com.dalralor.platform.speech.SpeechPermissions
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfLogSearch
import com.dalralor.xxy.model.nano.ReqOfReportUserInfo
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dalralor.xxy.model.nano.SearchResultItem
import com.dalralor.xxy.model.nano.SearchResultSet
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 搜索结果页ViewModel
 */
class SearchResultViewModel : BaseViewModel() {

    /**
     * Filled only from the creation bundle in onCreate. Every page name, event name and request
     * field depends on it, so onCreate has to run before loadSearch.
     */
    var searchInfo: SearchInfo? = null
        private set
    /**
     * Guards loadSearch against overlapping page requests. It is set before the request and
     * cleared by applySearchResult on success or by the error lambda on failure.
     */
    @Volatile
    private var isRequesting: Boolean = false
    /**
     * Remote URI of the cropped image once it has uploaded. Later pages reuse this value instead
     * of uploading again.
     */
    @Volatile
    private var uploadedImageUri: String? = null
    /**
     * Becomes true only after LogSearch answers with errNo 0. Until then, each successful page
     * tries to log the image URI again.
     */
    @Volatile
    private var imageLogSucceeded = false
    /**
     * Page-level feedback taken from the latest successful response. It is null when that response
     * carried none, and onResultFeedbackClick and updateFeedbackState both read it.
     */
    private var feedbackEntity: FeedbackEntity? = null
    /**
     * Offset of the next page, as returned by the server. A value of 0 makes loadSearch treat the
     * next request as the first page.
     */
    private var offset = 0
    /**
     * Set at the end of onCreate. onDestroy measures the stay_page duration from it.
     */
    private var startTime = 0L
    private var clickButtonReported = false
    private var clickSearchReported = false
    /**
     * The list last handed to resultLiveData. handleResponseListData diffs the next list against
     * it.
     */
    private var resultList: List<ResultEntity> = mutableListOf()
    private var baseEventParams: JSONObject = JSONObject()
    /**
     * The list most recently built by buildSearchItemsList. Its CardEntity rows are carried into
     * the next page, and updateEmptyStateInternal checks it.
     */
    private var loadedItems: List<ResultEntity> = mutableListOf()

    val resultLiveData = ad<ResultListUpdate>()
    val shareLiveData = ad<ShareEvent>()
    val inputTypeLiveData = ad<SearchInfo.InputType>()
    val feedbackLiveData = ad<FeedbackEvent>()
    val headerLiveData = ad<EditInputItem>()
    val footerStatusLiveData = ad<LoadMoreFooterStatus>()
    val emptyLiveData = ad<Boolean>()
    val guideLiveData = ad<Unit>()
    val navigationLiveData = ad<NavigationEvent>()
    val feedbackSubmitLiveData = ad<Boolean>()
    /**
     * Starts empty and is sent back in every page request. After each successful response it holds
     * the server's searchId, and most analytics events include it.
     */
    var searchId: String = ""
        private set
    private var searchEngine: String = ""
    var hasMore: Boolean = true
        private set
    /**
     * Replaced with the response's result events on every successful page. buildLastRankParams may
     * add empty last_rank and last_feed_rank keys to it, and those keys then appear in later
     * events that copy this map.
     */
    private var eventParams: MutableMap<String, String> = mutableMapOf()

    /**
     * Sets up the header and an initial list with no diff. The initial list comes from
     * buildSearchItemsList with no response: there is no count header and loadedItems is still
     * empty, so resultList starts as an empty list.
     */
    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 1120).isSupported) {
            return
        }
        searchInfo = bundle?.getParcelable("bundle_key_search_info")
        searchInfo?.enterFrom?.let { inputTypeLiveData.b(it) }
        headerLiveData.b(buildInputEntity())
        buildSearchItemsList().also { resultList = it }
        resultLiveData.b(ResultListUpdate(resultList, null))
        // The timer starts after the initial state is published, so the stay duration covers the
        // page from this point until onDestroy.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1174).isSupported) {
            return
        }
        // The parent's teardown runs first, and only then is the stay_page event logged with
        // searchId and the time elapsed since onCreate.
        super.onDestroy()
        val json = JSONObject()
        json.put("search_id", searchId)
        json.put("duration", SystemClock.elapsedRealtime() - startTime)
        SearchEventLogger.logEvent("stay_page", getPageName(), params = json)
    }

    /**
     * Loads the next page, or the first page when offset is 0. It sends the current offset and
     * searchId, so the server can continue the same search.
     */
    fun loadSearch() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1138).isSupported) {
            return
        }
        // A second call made while a request is in flight is dropped rather than queued.
        if (isRequesting) {
            return
        }
        isRequesting = true
        val info = searchInfo ?: return
        val req = ReqOfSearch().apply {
            searchType = info.enterFrom.type
            query = info.searchText
            offset = this@SearchResultViewModel.offset
            searchId = this@SearchResultViewModel.searchId
        }
        // loadFirst is captured before the request, because applyPaginationState overwrites offset
        // on success.
        val loadFirst = offset == 0
        // This local shadows the field and times only this request for trackSearchLoading.
        val startTime = SystemClock.elapsedRealtime()

        request(
            loadFirst,
            {
                // search request and image upload run in parallel
                val searchAsync = searchAsync(req)
                // Both Deferreds are started before either await, so the image upload overlaps the
                // search call. If either one fails, its await rethrows, and the exception leaves
                // this block.
                val updateImageAsync = updateImageAsync(info, loadFirst)
                val respOfSearch = searchAsync.await()
                val str = updateImageAsync.await()
                // The second value is the uploaded image URI, or null when no image applies.
                Pair(respOfSearch, str)
            },
            { _: Throwable ->
                isRequesting = false
                // On failure the footer shows LOAD_FAILED, and the feedback state repeats whatever
                // the last successful page set.
                showLoadFailedFooter()
                updateFeedbackState()
            },
            onSuccess = { pair ->
                applySearchResult(pair.first)
                handleResponseListData(pair.first)
                updateFeedbackState()
                applyPaginationState(pair.first.result)
                updateEmptyStateInternal()
                showGuideIfNeededInternal()
                trackSubmitClick()
                if (!loadFirst) {
                    // Only pages after the first log footer_refresh. The first page is covered by
                    // the submit and search-button events, which each fire once.
                    trackLoadMoreResultEvent()
                }
                trackSearchButtonClick()
                tryToLogSearchUri(pair.first, pair.second)
                trackSearchLoading(offset, startTime)
            }
        )
    }

    /**
     * Logs the load-more action together with the last-rank fields from buildLastRankParams.
     */
    private fun trackLoadMoreResultEvent() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1169).isSupported) {
            return
        }
        SearchEventLogger.logEvent("footer_refresh", buttonName = "load_more_result", params = buildLastRankParams())
    }

    /**
     * Reports the uploaded image URI for the current searchId through LogSearch. It does nothing
     * when there is no URI, when a log already succeeded, or when the response or searchInfo lacks
     * the needed fields.
     */
    private fun tryToLogSearchUri(response: RespOfSearch, uri: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response, uri), this, changeQuickRedirect, false, 1175).isSupported) {
            return
        }
        // A failed log leaves imageLogSucceeded false, so the next successful page retries it with
        // the cached uploadedImageUri.
        if (uri == null || imageLogSucceeded) {
            return
        }
        val req = ReqOfLogSearch().apply {
            imageUri = uri
        }
        val respId = response.searchId ?: return
        req.searchId = respId
        val enterFrom = searchInfo?.enterFrom ?: return
        req.searchType = enterFrom.type
        val call = ClientApiHolder.getClientApi().LogSearch(req)
        request(false, call, onSuccess = { respLog ->
            imageLogSucceeded = respLog.errNo == 0
        })
    }

    /**
     * Logs the submit event at most once per ViewModel. It runs after the first successful page,
     * so searchId is already filled in.
     */
    private fun trackSubmitClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1124).isSupported) {
            return
        }
        if (clickButtonReported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        SearchEventLogger.logSubmitEvent(getPageName(), getClickButtonName(), "click_button", getSubmitType(), json)
        clickButtonReported = true
    }

    /**
     * Logs click_search_button at most once per ViewModel. The event includes every server event
     * param, plus the search source and engine.
     */
    private fun trackSearchButtonClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1119).isSupported) {
            return
        }
        if (clickSearchReported) {
            return
        }
        val json = JSONObject()
        eventParams.entries.forEach { entry ->
            json.put(entry.key, entry.value)
        }
        // These keys are already copied from eventParams above. With org.json, putting a null
        // value removes the key, so the event lacks query or query_len when the server did not
        // send them.
        json.put("query", eventParams["query"])
        json.put("query_len", eventParams["query_len"])
        json.put("search_id", searchId)
        json.put("click_type", getSearchSource())
        json.put("engine", searchEngine)
        SearchEventLogger.logEvent("click_search_button", params = json)
        clickSearchReported = true
    }

    /**
     * Public builder for last-rank event params. getOrPut writes an empty string into eventParams
     * for any missing key, so calling this changes what later events copy from that map.
     */
    fun buildLastRankParams(): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1192)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        json.put("last_rank", eventParams.getOrPut("last_rank") { "" })
        json.put("last_feed_rank", eventParams.getOrPut("last_feed_rank") { "" })
        json.put("page_name", getPageName())
        return json
    }

    /**
     * Logs timing for one page. total_time_cost is the request time plus ocrCostTime when offset
     * is 0; for example, a search of 300 ms with an ocrCostTime of 120 gives a total of 420.
     */
    private fun trackSearchLoading(offset: Int, startTime: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset, startTime), this, changeQuickRedirect, false, 1165).isSupported) {
            return
        }
        // OCR time only counts for the first page
        val ocrCost = if (offset == 0) searchInfo?.ocrCostTime ?: 0L else 0L
        val cost = SystemClock.elapsedRealtime() - startTime
        val json = JSONObject()
        json.put("search_id", searchId)
        json.put("search_offset", offset)
        json.put("total_time_cost", cost + ocrCost)
        json.put("ocr_time_cost", ocrCost)
        json.put("search_time_cost", cost)
        SearchEventLogger.logEvent("search_loading", params = json)
    }

    /**
     * Maps the input type to the submit type. For example, OCR_INPUT gives submit_camera_search,
     * and a null searchInfo or enterFrom gives an empty string.
     */
    private fun getSubmitType(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1126)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return when (searchInfo?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "submit_text_search"
            SearchInfo.InputType.OCR_INPUT -> "submit_camera_search"
            SearchInfo.InputType.ASR_INPUT -> "submit_voice_search"
            else -> ""
        }
    }

    /**
     * Starts the blocking Search call inside an async block on viewModelScope. The caller awaits
     * the result, so any exception from execute surfaces at await.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun searchAsync(req: ReqOfSearch): Deferred<RespOfSearch> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(req), this, changeQuickRedirect, false, 1129)
        if (proxyResult.isSupported) {
            return proxyResult.result as Deferred<RespOfSearch>
        }
        return viewModelScope.async(Dispatchers.c()) {
            ClientApiHolder.getClientApi().Search(req).execute().body()
        }
    }

    /**
     * Yields the image URI that goes with this page. It uploads only when nothing has been cached
     * yet, the page is the first one, and a crop URI exists; otherwise it returns the cached
     * value, which may be null.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun updateImageAsync(info: SearchInfo, loadFirst: Boolean): Deferred<String?> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(info, loadFirst), this, changeQuickRedirect, false, 1127)
        if (proxyResult.isSupported) {
            return proxyResult.result as Deferred<String?>
        }
        return viewModelScope.async {
            val uri = info.cropImgUri
            // the cropped image is uploaded only once, for the first page
            if (uploadedImageUri.isNullOrEmpty() && loadFirst && uri != null) {
                // The cache is filled only after a successful upload. A failed upload throws out
                // of this block and leaves the cache empty.
                uploadImage(uri).also { uploadedImageUri = it }
            } else {
                uploadedImageUri
            }
        }
    }

    /**
     * Wraps the callback-based uploader as a suspending call that resumes with the remote URI or
     * throws the failure. toFile accepts only file-scheme URIs and throws for any other scheme.
     */
    private suspend fun uploadImage(uri: Uri): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(uri), this, changeQuickRedirect, false, 1135)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return suspendCoroutine { cont ->
            val loader = ImageUploader.getInstance()
            // The callback is set on the shared ImageUploader instance before the upload starts,
            // so this coroutine receives the result of this upload.
            loader.setCallback(object : ImageUploadHelper.Callback {
                override fun onSuccess(uri: String) {
                    cont.resume(uri)
                }

                override fun onFailure(throwable: Throwable) {
                    cont.resumeWithException(throwable)
                }
            })
            loader.upload(uri.toFile().absolutePath)
        }
    }

    /**
     * Shows the guide once per install, and only to signed-in users. The flag is saved right after
     * the event is sent, so later pages and later screens skip it.
     */
    private fun showGuideIfNeededInternal() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1177).isSupported) {
            return
        }
        // A missing account service or an empty user id counts as signed out.
        if (ServiceManager.getAccountService()?.getUserId().isNullOrEmpty()) {
            return
        }
        if (!SharedPrefs.getInstance("searchResult").getBoolean("key_guide_window_shown", false)) {
            guideLiveData.b(Unit)
            SharedPrefs.getInstance("searchResult").putBoolean("key_guide_window_shown", true)
        }
    }

    /**
     * Copies per-response state into the fields. Clearing isRequesting here lets the next
     * loadSearch proceed while the rest of onSuccess is still running.
     */
    private fun applySearchResult(response: RespOfSearch) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1172).isSupported) {
            return
        }
        feedbackEntity = response.feedback?.let { createFeedbackEntity(it) }
        baseEventParams = buildAnswerEventParams(null)
        searchId = response.searchId
        searchEngine = response.searchEngine
        isRequesting = false
        eventParams = response.result?.events ?: mutableMapOf()
    }

    /**
     * Reports whether page-level feedback is available, based on the feedbackEntity from the
     * latest successful response.
     */
    private fun updateFeedbackState() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1130).isSupported) {
            return
        }
        feedbackSubmitLiveData.b(feedbackEntity != null)
    }

    /**
     * Builds the new list and its diff inside withContext blocks. resultList is replaced only
     * after the update is sent, so the diff always compares against the list the view last
     * received.
     */
    private suspend fun handleResponseListData(response: RespOfSearch) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1155).isSupported) {
            return
        }
        val itemsList = withContext(Dispatchers.a()) { buildSearchItemsList(response) }
        val diff = withContext(Dispatchers.a()) {
            DiffUtil.calculateDiff(SearchResultDiffCallback(resultList, itemsList))
        }
        resultLiveData.b(ResultListUpdate(itemsList, diff))
        resultList = itemsList
    }

    /**
     * The page counts as empty when loadedItems holds no CardEntity. A page made up only of text
     * rows or the count header therefore reports empty.
     */
    private fun updateEmptyStateInternal() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1186).isSupported) {
            return
        }
        emptyLiveData.a(filterCardItems(loadedItems).isEmpty())
    }

    /**
     * Sends user feedback. The caller's error lambda goes to request, and success is optional.
     */
    fun submitFeedback(body: ReqOfCommitSearchFeedback, error: (Throwable) -> Unit, success: (() -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(body, error, success), this, changeQuickRedirect, false, 1132).isSupported) {
            return
        }
        val call = ClientApiHolder.getClientApi().CommitSearchFeedback(body)
        request(false, call, error, onSuccess = { success?.invoke() })
    }

    /**
     * Reports the selected labels. Only after the server accepts them does it log click_label with
     * the given rank and call success; no error handler is passed.
     */
    fun updateUserInfoCollection(sources: Map<Int, List<Int>>, rank: String, success: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(sources, rank, success), this, changeQuickRedirect, false, 1122).isSupported) {
            return
        }
        val body = ReqOfReportUserInfo().apply {
            infos = toItemIdsMap(sources)
        }
        val call = ClientApiHolder.getClientApi().ReportUserInfo(body)
        request(
            false, call,
            onSuccess = { _ ->
                trackClickLabel(rank)
                success()
            }
        )
    }

    /**
     * Wraps each list of ids as an IntArray in ItemIDs under the same key. For example, {3: [7,
     * 9]} becomes {3: ItemIDs(itemIds=[7, 9])}, and an empty map gives an empty HashMap.
     */
    @Suppress("UNCHECKED_CAST")
    private fun toItemIdsMap(sources: Map<Int, List<Int>>): HashMap<Int, ReqOfReportUserInfo.ItemIDs> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(sources), this, changeQuickRedirect, false, 1168)
        if (proxyResult.isSupported) {
            return proxyResult.result as HashMap<Int, ReqOfReportUserInfo.ItemIDs>
        }
        val result = HashMap<Int, ReqOfReportUserInfo.ItemIDs>()
        sources.entries.forEach { entry ->
            val key = entry.key
            val items = entry.value
            val ids = ReqOfReportUserInfo.ItemIDs()
            ids.itemIds = items.toIntArray()
            result[key] = ids
        }
        return result
    }

    /**
     * Sends a navigation event carrying a result intent that has the back flag false, so the exit
     * event name follows the input type, for example retrim_picture for OCR_INPUT.
     */
    fun retryPictureTrim() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1142).isSupported) {
            return
        }
        navigationLiveData.b(NavigationEvent(true, null, null, createResultIntent(false)))
        trackRetrimPicture()
    }

    /**
     * Opens text search. The current text and the from-result flag are added only when the text is
     * non-empty.
     */
    fun onSearchInputSubmit(input: ImageInputEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(input), this, changeQuickRedirect, false, 1123).isSupported) {
            return
        }
        val text = input.searchText
        val bundle = SearchEventLogger.buildRouteBundle(getPageName(), "click_button", "text_search")
        if (text.length > 0) {
            bundle.putString("bundle_edit_input_text", text)
            bundle.putBoolean("key_from_search_result", true)
        }
        navigationLiveData.b(NavigationEvent(false, "//search/text_search", bundle))
        trackEditPictureText()
    }

    /**
     * Sends a result intent with key_clear_input_text set to false, so the previous input screen
     * receives that extra along with the route fields.
     */
    fun onInputTextEdit(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 1143).isSupported) {
            return
        }
        val intent = createResultIntent(false)
        intent.putExtra("key_clear_input_text", false)
        navigationLiveData.b(NavigationEvent(true, null, null, intent))
        trackEditText()
    }

    /**
     * Keeps only the CardEntity rows, in their original order. Count headers and text rows are
     * dropped, and empty input returns a new empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun filterCardItems(items: List<ResultEntity>): List<ResultEntity> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(items), this, changeQuickRedirect, false, 1136)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ResultEntity>
        }
        val result = mutableListOf<ResultEntity>()
        if (items.isEmpty()) {
            return result
        }
        items.forEach { entity ->
            if (entity is CardEntity) {
                result.add(entity)
            }
        }
        return result
    }

    /**
     * Takes the next offset and hasMore from the server. A missing result set resets offset to 0
     * and sets hasMore to false, so the footer shows NO_MORE.
     */
    private fun applyPaginationState(result: SearchResultSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 1162).isSupported) {
            return
        }
        offset = result?.offset ?: 0
        hasMore = result?.hasMore ?: false
        if (hasMore) {
            footerStatusLiveData.b(LoadMoreFooterStatus.HAS_MORE)
        } else {
            footerStatusLiveData.b(LoadMoreFooterStatus.NO_MORE)
        }
    }

    /**
     * Marks the footer as failed after a page request error.
     */
    private fun showLoadFailedFooter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1145).isSupported) {
            return
        }
        footerStatusLiveData.a(LoadMoreFooterStatus.LOAD_FAILED)
    }

    /**
     * Chooses the header entity. It is an image entity when a crop URI exists, otherwise a text
     * entity; with no searchInfo it is a text entity with empty text.
     */
    private fun buildInputEntity(): EditInputItem {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1196)
        if (proxyResult.isSupported) {
            return proxyResult.result as EditInputItem
        }
        val info = searchInfo
        return if (info != null) {
            if (info.cropImgUri != null) {
                ImageInputEntity(info.cropImgUri, info.searchText)
            } else {
                TextInputEntity(info.searchText)
            }
        } else {
            TextInputEntity("")
        }
    }

    /**
     * Returns null when the response, its result or its total is missing; this is why onCreate's
     * initial list has no count header. The input type defaults to TEXT_INPUT.
     */
    private fun buildCountEntity(response: RespOfSearch?): SearchCountEntity? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1118)
        if (proxyResult.isSupported) {
            return proxyResult.result as SearchCountEntity?
        }
        val total = response?.result?.total
        if (total == null) {
            return null
        }
        val from = searchInfo?.enterFrom ?: SearchInfo.InputType.TEXT_INPUT
        return SearchCountEntity(total, from)
    }

    /**
     * Converts raw result items to rows. Type 1 goes through createTextItem and type 2 through
     * createCardItem, and any other type is skipped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildResultItems(response: RespOfSearch?): List<ResultEntity> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1188)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ResultEntity>
        }
        val resultItems = response?.result?.items
        if (resultItems == null || resultItems.isEmpty()) {
            return mutableListOf()
        }
        val result = ArrayList<ResultEntity>()
        resultItems.forEach { item ->
            if (item.type == 1) {
                result.add(createTextItem(item))
            } else if (item.type == 2) {
                result.add(createCardItem(item))
            }
        }
        return result
    }

    /**
     * Builds the whole list for one update and saves it as loadedItems. For example, if
     * loadedItems is [Count, TextA, CardB] and the response has total 5 with items [TextC, CardD],
     * the result is [Count(5), CardB, TextC, CardD], so text rows from earlier pages are not kept.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildSearchItemsList(response: RespOfSearch? = null): List<ResultEntity> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1141)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ResultEntity>
        }
        // count header, then the cards already loaded, then the new page
        val result = mutableListOf<ResultEntity>()
        buildCountEntity(response)?.let { result.add(it) }
        result.addAll(filterCardItems(loadedItems))
        result.addAll(buildResultItems(response))
        loadedItems = result
        return result
    }

    /**
     * Logs an impression for one result item, using the params from buildItemEventParams.
     */
    fun trackResultShow(item: SearchResultItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 1163).isSupported) {
            return
        }
        SearchEventLogger.logEvent("search_result_show", params = buildItemEventParams(item))
    }

    /**
     * Logs a user action on a result item, with action set as action_type.
     */
    private fun trackResultAction(action: String, item: SearchResultItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(action, item), this, changeQuickRedirect, false, 1182).isSupported) {
            return
        }
        SearchEventLogger.logEvent("search_result_action", params = buildItemEventParams(item, action))
    }

    /**
     * Merges the item's own events with the page's eventParams; page values overwrite item values
     * that share a key. The search source and engine are added last, and action_type is added only
     * when it is non-empty.
     */
    private fun buildItemEventParams(item: SearchResultItem, actionType: String? = null): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(item, actionType), this, changeQuickRedirect, false, 1153)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val json = JSONObject()
        item.events.entries.forEach { entry ->
            json.put(entry.key, entry.value)
        }
        eventParams.entries.forEach { entry ->
            json.put(entry.key, entry.value)
        }
        json.put("search_result_from", getSearchSource())
        json.put("engine", searchEngine)
        if (actionType != null && actionType.isNotEmpty()) {
            json.put("action_type", actionType)
        }
        return json
    }

    /**
     * Maps the input type to a source label. A null enterFrom gives an empty string.
     */
    private fun getSearchSource(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1156)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return when (searchInfo?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "typing"
            SearchInfo.InputType.OCR_INPUT -> "ocr"
            SearchInfo.InputType.ASR_INPUT -> "asr"
            else -> ""
        }
    }

    /**
     * Sends the share data to the view with answer params, logs share_result only when answer is
     * non-null, and always logs the share action for the item.
     */
    fun onShareClick(data: ShareData, item: SearchResultItem, answer: AnswerInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data, item, answer), this, changeQuickRedirect, false, 1190).isSupported) {
            return
        }
        shareLiveData.b(ShareEvent(data, buildAnswerEventParams(answer)))
        trackAnswerEvent("share_result", answer)
        trackResultAction("share", item)
    }

    /**
     * Copies the text and logs with the default click_button type. onCopyAnswerClick differs only
     * in logging click_cell.
     */
    fun onCopyClick(text: String, item: SearchResultItem, answer: AnswerInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(text, item, answer), this, changeQuickRedirect, false, 1149).isSupported) {
            return
        }
        copyToClipboard(text)
        trackAnswerEvent("copy_answer", answer)
        trackResultAction("copy", item)
    }

    fun onCopyAnswerClick(text: String, item: SearchResultItem, answer: AnswerInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(text, item, answer), this, changeQuickRedirect, false, 1184).isSupported) {
            return
        }
        copyToClipboard(text)
        trackAnswerEvent("copy_answer", answer, "click_cell")
        trackResultAction("copy", item)
    }

    /**
     * The clipboard entry is labelled with the app name, and a success toast follows every copy.
     */
    private fun copyToClipboard(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 1178).isSupported) {
            return
        }
        ClipboardCompat.setText(AppGlobals.getContext(), AppConfig.getInstance().getAppName(), text)
        ToastUtils.show(R.string.platform_copy_success)
    }

    /**
     * Builds the AnswerInfo from the item itself, so more_info is logged whenever the item yields
     * one.
     */
    fun onMoreInfoClick(item: ResultItemWrapper) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 1176).isSupported) {
            return
        }
        trackAnswerEvent("more_info", createAnswerInfo(item.searchResultItem))
        trackResultAction("more", item.searchResultItem)
    }

    /**
     * Returns before any tracking or event when the item has no itemFeedback. Otherwise it logs
     * the feedback start and sends the item's feedback with answer params to the view.
     */
    fun onFeedbackClick(item: ResultItemWrapper) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 1139).isSupported) {
            return
        }
        val feedback = item.searchResultItem.itemFeedback?.let { createFeedbackEntity(it) } ?: return
        val answer = createAnswerInfo(item.searchResultItem)
        trackAnswerEvent("answer_feedback_start", answer)
        feedbackLiveData.b(FeedbackEvent(feedback, buildAnswerEventParams(answer)))
        trackResultAction("feedback", item.searchResultItem)
    }

    /**
     * The back flag makes createResultIntent use exit_search_result as the exit event, whatever
     * the input type.
     */
    fun onBackClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1140).isSupported) {
            return
        }
        navigationLiveData.b(NavigationEvent(true, null, null, createResultIntent(true)))
        trackEvent("exit_search_result")
    }

    /**
     * Navigation, tracking and the footer entrance call all run only inside onGranted, after the
     * speech permissions are granted; a denied request does nothing here.
     */
    fun onAsrClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1167).isSupported) {
            return
        }
        PermissionUtils.requestPermissions(
            getContext() as? Activity,
            SpeechPermissions.getRequiredPermissions(),
            onGranted = {
                val bundle = SearchEventLogger.buildRouteBundle(getPageName(), "click_button", "voice_search")
                navigationLiveData.b(NavigationEvent(true, "//search/audio_search", bundle))
                trackEvent("voice_search")
                FooterEntranceHelper.onEntranceClick()
            }
        )
    }

    /**
     * Text search needs no permission, so it navigates and logs right away.
     */
    fun onTextSearchClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1194).isSupported) {
            return
        }
        val bundle = SearchEventLogger.buildRouteBundle(getPageName(), "click_button", "text_search")
        navigationLiveData.b(NavigationEvent(true, "//search/text_search", bundle))
        trackEvent("text_search")
        FooterEntranceHelper.onEntranceClick()
    }

    /**
     * Opens page-level feedback from the latest response. It does nothing while feedbackEntity is
     * null.
     */
    fun onResultFeedbackClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1146).isSupported) {
            return
        }
        val entity = feedbackEntity ?: return
        feedbackLiveData.b(FeedbackEvent(entity, buildAnswerEventParams(null)))
        trackEvent("result_feedback")
    }

    /**
     * Same flow as onAsrClick, but gated on the camera permission and routed to photo search.
     */
    fun onOcrClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1159).isSupported) {
            return
        }
        PermissionUtils.requestPermissions(
            getContext() as? Activity,
            arrayOf("android.permission.CAMERA"),
            onGranted = {
                val bundle = SearchEventLogger.buildRouteBundle(getPageName(), "click_button", "camera_search")
                navigationLiveData.b(NavigationEvent(true, "//search/photo_search", bundle))
                trackEvent("camera_search")
                FooterEntranceHelper.onEntranceClick()
            }
        )
    }

    /**
     * Common params for answer events. answer_item_info is added only when an answer is given.
     */
    private fun buildAnswerEventParams(answer: AnswerInfo?): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(answer), this, changeQuickRedirect, false, 1161)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        if (answer != null) {
            json.put("answer_item_info", SearchEventLogger.buildAnswerItemInfo(answer))
        }
        json.put("page_name", getPageName())
        return json
    }

    private fun trackRetrimPicture() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1160).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        SearchEventLogger.logButtonClick("retrim_picture", getPageName(), json)
    }

    private fun trackEditPictureText() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1128).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        SearchEventLogger.logButtonClick("edit_picture_text", getPageName(), json)
    }

    private fun trackEditText() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1166).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        SearchEventLogger.logButtonClick("edit_text", getPageName(), json)
    }

    /**
     * Generic button-click log that carries searchId and the current page name.
     */
    private fun trackEvent(event: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 1137).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        SearchEventLogger.logButtonClick(event, getPageName(), json)
    }

    /**
     * Logs nothing when answer is null. clickType defaults to click_button, and onCopyAnswerClick
     * overrides it with click_cell.
     */
    private fun trackAnswerEvent(event: String, answer: AnswerInfo?, clickType: String = "click_button") {
        if (PatchProxy.proxy(arrayOf<Any?>(event, answer, clickType), this, changeQuickRedirect, false, 1170).isSupported) {
            return
        }
        if (answer != null) {
            val json = buildAnswerEventParams(answer)
            SearchEventLogger.logEvent(clickType, getPageName(), event, json)
        }
    }

    private fun trackClickLabel(rank: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(rank), this, changeQuickRedirect, false, 1158).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        json.put("feed_rank", rank)
        json.put("page_name", getPageName())
        SearchEventLogger.logButtonClick("click_label", getPageName(), json)
    }

    /**
     * Builds the intent handed back when leaving this screen. It carries the back-icon flag and
     * route fields whose exit event comes from getExitEventName.
     */
    fun createResultIntent(isBackKey: Boolean): Intent {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(isBackKey), this, changeQuickRedirect, false, 1197)
        if (proxyResult.isSupported) {
            return proxyResult.result as Intent
        }
        val intent = Intent()
        intent.putExtra("key_is_back_icon_click", isBackKey)
        SearchEventLogger.fillRouteIntent(intent, getPageName(), "click_button", getExitEventName(isBackKey))
        return intent
    }

    /**
     * Maps the input type to the page name used in most events. A null enterFrom gives an empty
     * string.
     */
    private fun getPageName(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1185)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return when (searchInfo?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search_result"
            SearchInfo.InputType.OCR_INPUT -> "camera_search_result"
            SearchInfo.InputType.ASR_INPUT -> "voice_search_result"
            else -> ""
        }
    }

    private fun getClickButtonName(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1125)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return when (searchInfo?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search"
            SearchInfo.InputType.OCR_INPUT -> "picture_trim"
            SearchInfo.InputType.ASR_INPUT -> "voice_search"
            else -> ""
        }
    }

    /**
     * The back button always maps to exit_search_result; otherwise the name follows the input
     * type, for example voice_search for ASR_INPUT.
     */
    private fun getExitEventName(isBackKey: Boolean): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(isBackKey), this, changeQuickRedirect, false, 1121)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        if (isBackKey) {
            return "exit_search_result"
        }
        return when (searchInfo?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search"
            SearchInfo.InputType.OCR_INPUT -> "retrim_picture"
            SearchInfo.InputType.ASR_INPUT -> "voice_search"
            else -> ""
        }
    }

    /**
     * Feeds DiffUtil by comparing the old and new row lists with equals for both item identity and
     * content. Rows that are equal count as the same and unchanged, and any unequal pair is
     * treated as a removal plus an insertion.
     */
    class SearchResultDiffCallback(private val oldList: List<ResultEntity>, private val newList: List<ResultEntity>) : DiffUtil.Callback() {

        /**
         * PatchProxy reads this field when it decides whether to take over a call in this class.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun getOldListSize(): Int {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1083)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
            return oldList.size
        }

        override fun getNewListSize(): Int {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1081)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
            return newList.size
        }

        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(oldPosition, newPosition), this, changeQuickRedirect, false, 1082)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            return oldList[oldPosition] == newList[newPosition]
        }

        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(oldPosition, newPosition), this, changeQuickRedirect, false, 1084)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            return oldList[oldPosition] == newList[newPosition]
        }
    }

    /**
     * PatchProxy reads this field when it decides whether to take over a call in the ViewModel.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
