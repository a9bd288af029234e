/*
 * Drives the full-page search result list for one question box. It reads a SearchInfo from the
 * launch bundle and sends search requests, either with the box's masked and cropped image or as
 * text only. Each response and its loaded feed ads become ItemEntity lists, which reach the UI
 * through resultLiveData together with a DiffUtil result. Paging state (offset, feedOffset,
 * searchId, hasMore) is stored from every handled response and sent back with the next non-refresh
 * request, and isSearching lets only one search run at a time. Item callbacks go to a lazily built
 * SearchResultActionHandler, while feedback, label reports and analytics go out through
 * ApiRequestReporter and EntranceLogUtils.
 */
package com.dalralor.entrance.searchresult.viewmodels

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.core.math.MathUtils
import androidx.core.net.toFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.common.utility.io.IoUtils
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.SceneInfo
import com.ss.android.agilelogger.ALog
import com.ss.android.messagebus.BusProvider
import com.dalralor.ad.feed.FeedLoader
import com.dalralor.entrance.R
import com.dalralor.entrance.document.searchdetail.SearchItemResultSortManager
import com.dalralor.entrance.ocr.OCRViewModel
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.ad.convertToAdGuide
import com.dalralor.entrance.searchresult.ad.AdSearchResultEntity
import com.dalralor.entrance.searchresult.ad.toSearchResultEntity
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.convertToPlainTextEntity
import com.dalralor.entrance.searchresult.entities.convertToQuestionnaireEntity
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackConverter
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.entrance.searchresult.utils.SearchResultLogHelper
import com.dalralor.entrance.searchresult.viewholders.ResultGroupUpdater
import com.dalralor.entrance.searchresult.viewholders.SearchResultActionHandler
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.entrance.searchresult.widget.crop.BitmapUriCache
import com.dalralor.entrance.searchresult.widget.crop.CropBoxUtils
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.entrance.splash.PrivacyManager
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.unsafeLazy
import com.dalralor.foundation.utils.pxToDpFloat
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.network.await
import com.dalralor.platform.base.util.SafeCollections
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.imageloader.ImageUploader
import com.dalralor.platform.image.ImageUploadUtil
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.quality.business.PageQuestionQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ImageReq
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfLogSearch
import com.dalralor.xxy.model.nano.ReqOfReportUserInfo
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dalralor.xxy.model.nano.SearchLimitInfo
import com.dalralor.xxy.model.nano.SearchReqExtra
import com.dalralor.xxy.model.nano.SearchResultItem
import com.dalralor.xxy.model.nano.SearchResultSet
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Serves as the FeedbackController, SearchResultCallback and ResultGroupUpdater for the result
 * page, so view holders call back into it and it answers through LiveData and bus events.
 */
open class PageSearchResultItemViewModel : BaseViewModel(), FeedbackController, SearchResultCallback, ResultGroupUpdater {

    /**
     * Built on first access from whatever searchInfo holds at that moment and then cached, so
     * touching it before parseExtJson has set searchInfo ties it to a null SearchInfo for good.
     */
    val logHelper: SearchResultLogHelper by unsafeLazy {
        SearchResultLogHelper(searchInfo, true)
    }

    /**
     * Maps each quality-reporting role to a fixed PageQuestionQualityScene, and is handed to the
     * action handler so its requests report under this page's scenes.
     */
    private val qualitySceneProvider by lazy {
        object : QualitySceneProvider {
            override val itemActionScene: SceneInfo
                get() = PageQuestionQualityScene.ItemAction

            override val searchScene: SceneInfo
                get() = PageQuestionQualityScene.Search

            override val searchFeedbackScene: SceneInfo
                get() = PageQuestionQualityScene.SearchFeedback

            override val reportUserInfoScene: SceneInfo
                get() = PageQuestionQualityScene.ReportUserInfo
        }
    }

    /**
     * Receives this view model as its callback owner, the context and logHelper; its liveData
     * backs singleItemChangeLiveData, so single-item updates from the handler reach observers
     * without a full list diff.
     */
    private val plainTextController: SearchResultActionHandler by unsafeLazy {
        SearchResultActionHandler(this, getContext(), logHelper).apply {
            setPageViewModel(qualitySceneProvider)
        }
    }

    //<editor-fold desc="成员变量">
    private var searchResultList: List<ItemEntity> = ArrayList()

    // 最近一次组装出的展示列表
    private var assembledList: List<ItemEntity> = ArrayList()

    /**
     * Taken from elapsedRealtime, a monotonic clock, so changes to the wall clock do not affect
     * it.
     */
    private var searchStartTime: Long = 0

    // 是否正在搜索
    @Volatile
    private var isSearching = false

    /**
     * Set only on the image-capable search path, to the response's OCR text or "" when the
     * response has no result.
     */
    @Volatile
    private var ocrText: String? = null

    // 上报图片Uri是否成功
    @Volatile
    private var logSearchSucceeded = false

    /**
     * Null when the bundle or key is missing; then searchAgain does nothing and the text overload
     * of doSearch returns right away.
     */
    var searchInfo: SearchInfo? = null

    /**
     * Written from outside; getEditAction turns it into the logged action code, and
     * logEditQuestionBlock sets it back to 0 after logging.
     */
    var inputType = 0

    /**
     * Cached by getCroppedFile, so repeated fallback searches overwrite one file instead of
     * creating new ones.
     */
    private var croppedFile: File? = null

    /**
     * Sent with every request in SearchReqExtra; in searchAgain the value 1 picks the text search
     * instead of the image-capable one.
     */
    private var postUserAction = 0

    /**
     * Taken from the last handled response and sent back with paging requests; refresh requests
     * send "" in its place.
     */
    var searchId: String = ""
        private set

    private var searchEngine: String = ""

    /**
     * 搜索结果反馈数据
     */
    var feedbackEntity: SearchResultFeedbackEntity? = null
        private set

    /**
     * 搜索次数限制
     */
    var searchLimitInfo: SearchLimitInfo? = null
        private set

    /**
     * 标记分页请求当前已加载Group偏移
     */
    private var offset: Int = 0

    /**
     * 标记分页请求当前已加载实际结果条数
     */
    private var feedOffset: Int = 0

    /**
     * 标记是否还有更多结果可以请求
     */
    var hasMore: Boolean = true
        /**
         * Also false when a response carries no result set, which shows the NO_MORE footer.
         */
        private set

    /**
     * Replaced by the map from each response's result set, or by an empty map when the result is
     * absent.
     */
    private var events: Map<String, String> = LinkedHashMap()

    private var pageTitle = ""

    private var searchRank: String = ""
    //</editor-fold>

    //<editor-fold desc="LiveData">
    val singleItemChangeLiveData: MutableLiveData<ItemEntity> by unsafeLazy {
        // Same instance as the handler's liveData, so no copying happens here.
        plainTextController.liveData
    }

    /**
     * Carries the new list, an optional DiffUtil result (null for the initial list and
     * clearLimitReached) and a flag that is true for the initial list and first-page loads.
     */
    val resultLiveData = MutableLiveData<DiffResultHolder>()
    /**
     * HAS_MORE or NO_MORE comes from updatePagingState; LOAD_FAILED comes from handleLoadFailed.
     */
    val loadMoreStatusLiveData = MutableLiveData<LoadMoreFooterStatus>()
    /**
     * True when the current list holds no PlaceholderItemEntity items, whatever other entities it
     * has.
     */
    val emptyLiveData = MutableLiveData<Boolean>()
    /**
     * Republished at the end of each search, including failed ones, and after clearLimitReached
     * clears the flag.
     */
    val searchLimitLiveData = MutableLiveData<SearchLimitInfo>()
    /**
     * Mirrors whether feedbackEntity is set; the same flag also goes out on the bus as
     * FeedbackClickableEvent.
     */
    private val feedbackAvailableLiveData = MutableLiveData<Boolean>()
    /**
     * Fires at most once per preferences store, and only for a logged-in user; see
     * handleGuideWindow.
     */
    private val guideWindowLiveData = MutableLiveData<Unit>()
    val searchTextLiveData = MutableLiveData<String>()
    val ocrTextLiveData = MutableLiveData<String>()
    /**
     * When set, the image-capable doSearch uses this bitmap as it is instead of loading and
     * cropping the page image.
     */
    val bitmapLiveData = MutableLiveData<Bitmap>()
    //</editor-fold>

    override fun getSearchLogHelper(): SearchLogger = logHelper

    override fun getCurrentSearchId(): String = searchId

    fun setPostUserAction(action: Int) {
        postUserAction = action
    }

    fun resetInputType() {
        inputType = 0
    }

    // 编辑题目框的操作类型，用于打点
    fun getEditAction(): Int {
        // Maps inputType to the edit action code: 1 gives 2, 16 gives 1, 17 gives 3, and any other
        // value gives 0, which makes logEditQuestionBlock skip logging.
        return when (inputType) {
            1 -> 2
            16 -> 1
            17 -> 3
            else -> 0
        }
    }

    //<editor-fold desc="生命周期">
    override fun parseExtJson(extra: Bundle?) {
        // A missing bundle or key leaves searchInfo null.
        searchInfo = extra?.getParcelable<SearchInfo>("bundle_multi_question_item_info")
        // Starting at 0 makes the first searchAgain take the image-capable path.
        setPostUserAction(0)
        // With no response, buildEntityList yields nothing and the non-paging branch keeps
        // placeholders out of the list, so the page starts from an empty list and assembledList
        // becomes empty.
        searchResultList = assemblySearchResultList(isPaging = false).first
        resultLiveData.value = DiffResultHolder(searchResultList, null, true)
        searchStartTime = SystemClock.elapsedRealtime()
    }

    override fun onDestroy() {
        // Calls finalize on the question and answer TeX icons of each plain-text entity in the
        // last assembled list; the safe casts skip other entity types and null icons.
        super.onDestroy()
        for (item in assembledList) {
            (item as? SearchResultPlainTextEntity)?.questionTeXIcon?.finalize()
            (item as? SearchResultPlainTextEntity)?.answerTeXIcon?.finalize()
        }
    }
    //</editor-fold>

    open fun searchAgain(isRefresh: Boolean) {
        // Only OCR-page entries search again; any other enterFrom value makes this a no-op.
        if (searchInfo?.enterFrom == SearchInfo.InputType.OCR_PAGE_INPUT) {
            val info = searchInfo
            if (info != null) {
                // Action 1 re-runs a text search with the current searchText; any other value goes
                // through the image-capable overload.
                if (postUserAction == 1) {
                    doSearch(info.searchText, isRefresh)
                } else {
                    doSearch(info, isRefresh)
                }
            }
        }
    }

    /**
     * Image-capable search: uses the preview bitmap or a masked crop of the page image when one is
     * available, otherwise text only. It then applies the response to meta, OCR text, paging,
     * list, feedback and the guide window, in that order.
     */
    private fun doSearch(info: SearchInfo, isRefresh: Boolean) {
        // A second call while a search is running is dropped instead of queued.
        if (isSearching) {
            return
        }

        // When the quota check fails, a dialog is shown and no request is made; isSearching stays
        // false.
        if (!CommonDialogFactory.canSearch()) {
            CommonDialogFactory.showQuotaExhaustedDialog(getContext())
            return
        }

        // Set before launching so that calls arriving while the coroutine runs return at the guard
        // above.
        isSearching = true
        // viewModelScope runs on the main dispatcher, which allows the direct LiveData value
        // writes below.
        viewModelScope.launch {
            // Without a preview bitmap the box's part of the page image is searched.
            val bitmap = bitmapLiveData.value
                ?: BitmapUriCache.loadBitmap(info.imageUri)?.let { cropToBox(it, CropBoxUtils.toPath(info.box)) }
            // A refresh sends offset 0, feedOffset 0 and an empty searchId so the server starts
            // over. Otherwise the stored values continue the list: after a response with offset 3
            // and feedOffset 10, the next page request sends 3 and 10 with the same searchId.
            val req = ReqOfSearch().apply {
                searchType = info.enterFrom.type
                query = info.searchText
                channel = 1
                offset = if (isRefresh) 0 else this@PageSearchResultItemViewModel.offset
                feedOffset = if (isRefresh) 0 else this@PageSearchResultItemViewModel.feedOffset
                traceId = info.traceId
                searchId = if (isRefresh) "" else this@PageSearchResultItemViewModel.searchId
                extra = SearchReqExtra().apply {
                    postUserAction = this@PageSearchResultItemViewModel.postUserAction
                }
            }
            // reportInfo is called before the request, reportEnd on success and reportException on
            // failure, all under the Search scene and this endpoint path.
            val apiMonitor = ApiRequestReporter(
                QualityReporter.createEvent(PageQuestionQualityScene.Search), "/el/v0/sou/search"
            )
            apiMonitor.reportInfo()
            try {
                // With a bitmap, searchBetter attaches it as a base64 image and writes the OCR
                // text back into searchInfo; without one, only the text query is sent.
                val response = if (bitmap != null) {
                    searchBetter(bitmap, req, apiMonitor, true)
                } else {
                    searchAsync(req).await()
                }
                apiMonitor.reportEnd()
                CommonDialogFactory.setStatistics(response.deviceStatistics)
                PraiseDialogController.setSearchCount()
                ocrText = response.result?.ocrText ?: ""
                // updateSearchMeta runs first so that searchId and feedbackEntity are current for
                // the paging, feedback and logging steps that follow.
                updateSearchMeta(response)
                updateOcrText(response)
                updatePagingState(response.result)
                // Suspends while ads load and the list is assembled; an exception thrown here also
                // lands in the catch below.
                handleResponseListDataAd(response, isRefresh)
                updateFeedbackAvailable()
                handleGuideWindow()
                logEditQuestionBlock()
            } catch (e: Exception) {
                // Any exception, from the request, ad loading or assembly, is treated as a failed
                // load and shows LOAD_FAILED.
                apiMonitor.reportException(e)
                handleLoadFailed()
                updateFeedbackAvailable()
            } finally {
                // Runs on success and on failure alike, so a failed search never leaves the guard
                // stuck at true.
                isSearching = false
                searchLimitLiveData.value = searchLimitInfo
                updateEmptyState()
            }
        }
    }

    /**
     * When replaceImg is true, the bitmap is encoded as base64 and set as queryImg on the passed
     * request object itself, then the OCR-aware request is awaited.
     */
    private suspend fun searchBetter(
        bitmap: Bitmap?, reqOfSearch: ReqOfSearch, apiMonitor: ApiRequestReporter,
        replaceImg: Boolean
    ): RespOfSearch {
        ALog.d("ocrText", "ocrBetterEnable do normalSearchBetter")
        if (replaceImg) {
            val imageReq = ImageReq()
            imageReq.imgData = CropBoxUtils.bitmapToBase64(bitmap)
            reqOfSearch.queryImg = imageReq
        }

        return searchAsyncBetter(bitmap, reqOfSearch, apiMonitor).await()
    }

    /**
     * Runs the search on the IO dispatcher and, before returning the response, writes its OCR text
     * (or "") into searchInfo.searchText, so later text searches reuse what OCR recognized.
     */
    private suspend fun searchAsyncBetter(
        bitmap: Bitmap?,
        searchRequest: ReqOfSearch,
        apiMonitor: ApiRequestReporter
    ): Deferred<RespOfSearch> {
        //请求搜索接口
        return viewModelScope.async(Dispatchers.IO) {
            val resp: RespOfSearch = ClientApiHolder.getClientApi().Search1(searchRequest).await()
            ALog.d("ocrText", "resp.errNo =" + resp.errNo)
            //获取ocr 回调，拿到ocr 识别出来的文本
            setSearchText(resp.result?.ocrText ?: "")
            resp
        }
    }

    /**
     * Does nothing when searchInfo is null.
     */
    fun setSearchText(text: String) {
        searchInfo?.searchText = text
    }

    /**
     * Attaches the bitmap as a base64 queryImg like searchBetter does, but leaves searchInfo's
     * text untouched.
     */
    private suspend fun normalSearch(bitmap: Bitmap?, reqOfSearch: ReqOfSearch, isRefresh: Boolean): RespOfSearch {
        val imageReq = ImageReq()
        imageReq.imgData = CropBoxUtils.bitmapToBase64(bitmap)
        reqOfSearch.queryImg = imageReq
        return searchAsync(reqOfSearch).await()
    }

    // 搜索的同时上传裁剪后的图片，上传完成后上报图片Uri
    private suspend fun fallbackSearch(bitmap: Bitmap, reqOfSearch: ReqOfSearch, isRefresh: Boolean): RespOfSearch {
        // The search is started first so that it runs on IO while this coroutine compresses and
        // writes the bitmap.
        val searchDeferred = searchAsync(reqOfSearch)
        val file = getCroppedFile()
        val stream = FileOutputStream(file)
        // Written as a JPEG at quality 100 to the cached cropped file; closeQuietly swallows
        // errors on close.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        IoUtils.closeQuietly(stream)
        val croppedBitmapUri = Uri.fromFile(file)
        // The upload runs at the same time as the search; the search is awaited first, then the
        // upload, and the URI is logged only when both have finished.
        val uploadDeferred = uploadImageAsync(croppedBitmapUri)
        val response = searchDeferred.await()
        tryToLogSearchUri(response, uploadDeferred.await())
        return response
    }

    /**
     * Text-only search. It updates the shown text and searchInfo.searchText, then sends the
     * request through requestWithBlock with separate error and success handlers.
     */
    fun doSearch(searchText: String, isRefresh: Boolean, isRefreshOcr: Boolean = false) {
        if (isSearching) return
        if (!CommonDialogFactory.canSearch()) {
            CommonDialogFactory.showQuotaExhaustedDialog(getContext())
            return
        }
        isSearching = true
        // Without searchInfo the guard set just above is cleared again, so later searches are not
        // blocked.
        val searchInfo = this.searchInfo ?: run {
            isSearching = false
            return
        }

        // Logged before the request, so the event carries the searchId of the previous response.
        logSubmitTextSearch()
        // Both the shown text and searchInfo are updated, so a later searchAgain with
        // postUserAction 1 searches this text.
        searchTextLiveData.value = searchText
        searchInfo.searchText = searchText
        val req = ReqOfSearch().apply {
            searchType = searchInfo.enterFrom.type
            query = searchText
            channel = 1
            offset = if (isRefresh) {
                0
            } else {
                this@PageSearchResultItemViewModel.offset
            }
            feedOffset = if (isRefresh) {
                0
            } else {
                this@PageSearchResultItemViewModel.feedOffset
            }
            traceId = searchInfo.traceId
            searchId = (if (isRefresh) {
                ""
            } else {
                this@PageSearchResultItemViewModel.searchId
            })
            extra = SearchReqExtra().apply {
                postUserAction = this@PageSearchResultItemViewModel.postUserAction
            }
        }

        val scene = QualityReporter.createEvent(PageQuestionQualityScene.Search)
        // 构建请求
        val apiMonitor = ApiRequestReporter(scene, "/el/v0/sou/search")
        apiMonitor.reportInfo()
        // The request block returns a Pair whose second element is always null here; the success
        // block takes it apart and uses only the response.
        requestWithBlock(isRefresh, {
            //请求搜索接口
            Pair(searchAsync(req).await(), null)
        }, { error ->
            apiMonitor.reportException(error)
            // isSearching is cleared in both the error and the success handler, since this path
            // has no finally.
            isSearching = false
            handleLoadFailed()
            updateFeedbackAvailable()
        }, afterLoad = {
            searchLimitLiveData.value = searchLimitInfo
            updateEmptyState()
        }) { (response, _) ->
            apiMonitor.reportEnd()
            // The steps follow the same order as the image-capable path, except there is no OCR
            // update and no edit-action logging.
            isSearching = false
            updateSearchMeta(response)
            updatePagingState(response.result)
            handleResponseListDataAd(response, isRefresh)
            updateFeedbackAvailable()
            handleGuideWindow()
        }
    }

    /**
     * An absent result shows as an empty string, never null.
     */
    fun updateOcrText(response: RespOfSearch) {
        ocrTextLiveData.value = response.result?.ocrText ?: ""
    }

    /**
     * Sends a LogSearch request only when the upload returned a URI, the response has a searchId
     * and searchInfo has an enterFrom; otherwise it returns without a request.
     */
    private fun tryToLogSearchUri(response: RespOfSearch, imageUri: String?) {
        if (imageUri == null) {
            return
        }
        val request = ReqOfLogSearch()
        request.imageUri = imageUri
        val searchId = response.searchId ?: return
        request.searchId = searchId
        val enterFrom = searchInfo?.enterFrom ?: return
        request.searchType = enterFrom.type
        val call = ClientApiHolder.getClientApi().LogSearch(request)
        requestCall(false, call) {
            // Marked as succeeded only when the server's errNo is 0.
            logSearchSucceeded = it.errNo == 0
        }
    }

    /**
     * Starts the request on the IO dispatcher and returns at once; request errors come up when the
     * caller awaits.
     */
    suspend fun searchAsync(searchRequest: ReqOfSearch): Deferred<RespOfSearch> {
        return viewModelScope.async(Dispatchers.IO) {
            ClientApiHolder.getClientApi().Search1(searchRequest).await()
        }
    }

    /**
     * Started in viewModelScope with no dispatcher override, so the upload call itself begins on
     * the main dispatcher.
     */
    private suspend fun uploadImageAsync(croppedBitmapUri: Uri): Deferred<String?> {
        return viewModelScope.async {
            uploadImage(croppedBitmapUri)
        }
    }

    /**
     * Turns the uploader's callbacks into one suspend result: the uploaded URI on success, null on
     * failure. toFile accepts only file-scheme URIs, which Uri.fromFile in fallbackSearch
     * provides.
     */
    private suspend fun uploadImage(fileUri: Uri): String? = suspendCoroutine { continuation ->
        val uploader = ImageUploadUtil.create()
        uploader.setListener(UploadCallback(continuation))
        uploader.uploadFile(fileUri.toFile().absolutePath)
    }

    /**
     * Counts type-4 items to decide how many feed ads to load, then hands the ads to the list
     * assembly. For items of types 1, 4 and 4, two ads are requested when the privacy dialog flag
     * reads false; otherwise the count is 0. Ad width is the screen width in dp.
     */
    private suspend fun handleResponseListDataAd(response: RespOfSearch, isLoadFirstPage: Boolean) {
        val adCount = response.result?.items?.filter { it.type == 4 }?.size ?: 0
        val count = if (PrivacyManager.readPrivacyDialogFlag() == false) adCount else 0
        val ads = FeedLoader.loadAds(
            "YOUR_AD_SLOT_ID", count, ScreenUtils.getScreenWidth().pxToDpFloat(), this::toSearchResultEntity
        )
        handleResponseListData(response, isLoadFirstPage, ads)
    }

    /**
     * 处理搜索结果数据统一流程
     */
    suspend fun handleResponseListData(
        response: RespOfSearch,
        isLoadFirstPage: Boolean,
        ads: List<AdSearchResultEntity>?
    ) {
        // Assembly runs on the Default dispatcher; the paging flag is the inverse of
        // isLoadFirstPage, and answers are masked when the response says the search limit has been
        // reached.
        val data = withContext(Dispatchers.Default) {
            assemblySearchResultList(
                response, ads, !isLoadFirstPage, response.searchLimitInfo.isReachSearchLimit
            )
        }
        // Diffs the previous searchResultList against the new list off the main thread, before
        // searchResultList is replaced below.
        val result = withContext(Dispatchers.Default) {
            DiffUtil.calculateDiff(SearchResultDiffCallback(searchResultList, data.first))
        }
        // postValue hands the holder to the main thread later, so observers may receive it after
        // this function has returned.
        resultLiveData.postValue(DiffResultHolder(data.first, result, isLoadFirstPage))
        searchLimitInfo = response.searchLimitInfo
        searchResultList = data.first
        // Switches to Main because setting value directly requires the main thread.
        withContext(Dispatchers.Main) {
            emptyLiveData.value = getPlaceholderItems(data.first).isEmpty()
        }
    }

    /**
     * Shows the video-ad success toast with count formatted into the string resource, then posts
     * SearchLimitEvent.
     */
    override fun onPageChanged(count: Int) {
        showVideoAdSuccess(count)
    }

    override fun onAttach() {
        plainTextController.onAttach()
    }

    /**
     * Reports under the SearchFeedback scene; a failure is reported and then passed to
     * errorCallback, and success ends the report before calling successCallback.
     */
    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        successCallback: () -> Unit
    ) {
        val scene = QualityReporter.createEvent(PageQuestionQualityScene.SearchFeedback)
        // 构建请求
        val apiMonitor = ApiRequestReporter(scene, "/el/v0/sou/feedback")
        apiMonitor.reportInfo()
        val call = ClientApiHolder.getClientApi().CommitSearchFeedback(req)
        requestCall(false, call, { error ->
            apiMonitor.reportException(error)
            errorCallback(error)
        }) {
            apiMonitor.reportEnd()
            successCallback?.invoke()
        }
    }

    /**
     * Sends the selected item ids through toItemIds. Only on success is click_label logged and
     * successCallback called; a failure is reported and no callback runs.
     */
    override fun updateGroups(
        selectedMap: Map<Int, List<Int>>,
        feedRank: String,
        successCallback: () -> Unit
    ) {
        // 构造ReqOfReportUserInfo参数
        val info = ReqOfReportUserInfo()
        info.infos = toItemIds(selectedMap)
        val scene = QualityReporter.createEvent(PageQuestionQualityScene.ReportUserInfo)
        val apiMonitor = ApiRequestReporter(scene, "/el/v0/app/reportUserInfo")
        apiMonitor.reportInfo()
        val call = ClientApiHolder.getClientApi().ReportUserInfo(info)
        requestCall(false, call, { error ->
            apiMonitor.reportException(error)
        }) {
            apiMonitor.reportEnd()
            // 打点
            logClickLabel(feedRank)
            // 成功回调
            successCallback.invoke()
        }
    }

    /**
     * Placeholder items from the previous list are kept at the front when paging, or returned
     * separately as the second value when not paging. Every other old entity is dropped. For the
     * old list [P1, T1, P2] and new entities [T3, Q4], paging gives [P1, P2, T3, Q4] and no second
     * value, while a non-paging call gives [T3, Q4] and [P1, P2]. The list is sorted in place
     * after being stored in assembledList, so assembledList sees the sorted order.
     */
    private fun assemblySearchResultList(
        response: RespOfSearch? = null,
        ads: List<AdSearchResultEntity>? = null,
        isPaging: Boolean,
        showMask: Boolean = false
    ): Pair<List<ItemEntity>, List<ItemEntity>?> {
        val itemList: MutableList<ItemEntity> = ArrayList()
        var placeholderItems: List<ItemEntity>? = null
        if (isPaging) {
            itemList.addAll(getPlaceholderItems(assembledList))
        } else {
            placeholderItems = getPlaceholderItems(assembledList)
        }
        itemList.addAll(buildEntityList(response, ads, showMask))
        assembledList = itemList
        SearchItemResultSortManager.onItemResultSort(itemList)
        return Pair(itemList, placeholderItems)
    }

    /**
     * A null result set resets both offsets to 0 and sets hasMore to false; the footer then shows
     * NO_MORE.
     */
    private fun updatePagingState(resultSet: SearchResultSet?) {
        offset = resultSet?.offset ?: 0
        feedOffset = resultSet?.feedOffset ?: 0
        hasMore = resultSet?.hasMore ?: false
        if (hasMore) {
            loadMoreStatusLiveData.value = LoadMoreFooterStatus.HAS_MORE
        } else {
            loadMoreStatusLiveData.value = LoadMoreFooterStatus.NO_MORE
        }
    }

    /**
     * The callbacks from here through onItemHidden pass their arguments on unchanged to
     * plainTextController.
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
        originalData: SearchResultPlainTextEntity,
        logInfo: AnswerItemLogInfo?
    ) {
        plainTextController.onCopyText(copyText, originalData, logInfo)
    }

    override fun onItemRetried(data: SearchResultPlainTextEntity) {
        plainTextController.onItemRetried(data)
    }

    override fun onItemShown(data: SearchResultPlainTextEntity) {
        plainTextController.onItemShown(data)
    }

    override fun onItemLongPressed(data: SearchResultPlainTextEntity) {
        plainTextController.onItemLongPressed(data)
    }

    override fun onItemDoubleTapped(data: SearchResultPlainTextEntity) {
        plainTextController.onItemDoubleTapped(data)
    }

    override fun onItemHidden(data: SearchResultPlainTextEntity) {
        plainTextController.onItemHidden(data)
    }

    /**
     * Selection changes are ignored here; a subclass can override this.
     */
    override fun onItemSelected(data: SearchResultPlainTextEntity, index: Int, selected: Boolean) {
    }

    /**
     * Masks first and crops second: the mask keeps the source size, so the box's point coordinates
     * still line up with the masked bitmap when the crop is taken.
     */
    fun cropToBox(src: Bitmap, path: Path?): Bitmap {
        return applyPathMask(drawPathMask(src, path))
    }

    // 按题框顶点的外接矩形裁剪图片
    fun applyPathMask(src: Bitmap): Bitmap {
        // Fewer than three box points, or no box at all, returns src unchanged.
        val points = searchInfo?.box?.points
        if (points != null && points.size >= 3) {
            var minX = 0
            var minY = 0
            var maxX = 0
            var maxY = 0
            for (index in points.indices) {
                val pointEntity = points[index]
                // The first point seeds all four bounds, so the zero starting values never enter
                // the result.
                if (index == 0) {
                    minX = pointEntity.x.toInt()
                    minY = pointEntity.y.toInt()
                    maxX = pointEntity.x.toInt()
                    maxY = pointEntity.y.toInt()
                } else {
                    minX = Math.min(minX, pointEntity.x.toInt())
                    minY = Math.min(minY, pointEntity.y.toInt())
                    maxX = Math.max(maxX, pointEntity.x.toInt())
                    maxY = Math.max(maxY, pointEntity.y.toInt())
                }
            }
            val w = src.width
            val h = src.height
            // Bounds are clamped to the bitmap. Points (-10,20), (300,20) and (300,200) on a
            // 250x400 image give x from 0 to 250 and y from 20 to 200, a 250x180 crop.
            val startX = MathUtils.clamp(minX, 0, w)
            val startY = MathUtils.clamp(minY, 0, h)
            val endX = MathUtils.clamp(maxX, 0, w)
            val endY = MathUtils.clamp(maxY, 0, h)
            val width = endX - startX
            val height = endY - startY
            // A box that collapses to zero width or height after clamping returns src, since
            // createBitmap throws for sizes of 0.
            if (width != 0 && height != 0) {
                return Bitmap.createBitmap(src, startX, startY, width, height)
            }
        }
        return src
    }

    // 只保留路径内的图像，路径外填充白色
    fun drawPathMask(src: Bitmap, path: Path?): Bitmap {
        // A null path returns the source bitmap itself, not a copy.
        if (path == null) {
            return src
        }
        // The output has the source's size and starts fully white, which is what remains outside
        // the path.
        val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        // The offscreen layer starts transparent, so the SRC_IN draw below composites only against
        // the path shape and not against the white fill; restore then lays the result over the
        // white.
        canvas.saveLayer(0.0f, 0.0f, src.width.toFloat(), src.height.toFloat(), paint)
        canvas.drawPath(path, paint)
        // With SRC_IN, source pixels survive only where the path was drawn, with partial alpha
        // along anti-aliased edges.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(src, 0.0f, 0.0f, paint)
        canvas.restore()
        return output
    }

    private fun handleLoadFailed() {
        // postValue lets this be called from any thread.
        loadMoreStatusLiveData.postValue(LoadMoreFooterStatus.LOAD_FAILED)
    }

    fun logPageView() {
        logHelper.logStayPage(getContext())
    }

    private fun updateFeedbackAvailable() {
        // Must run on the main thread because it sets value; the bus event lets other page
        // components follow the same flag.
        val hasFeedback = feedbackEntity != null
        feedbackAvailableLiveData.value = hasFeedback
        BusProvider.post(PageSearchResultViewModel.FeedbackClickableEvent(hasFeedback))
    }

    private fun updateEmptyState() {
        // Based on assembledList, the list built by the last assembly, whether or not its diff has
        // been posted yet.
        emptyLiveData.postValue(getPlaceholderItems(assembledList).isEmpty())
    }

    fun logSubmitTextSearch() {
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("question_num", getQuestionNum())
        params.put("trace_id", getTraceId())
        // The page name comes from SearchEventNames.resultPage, so it follows searchInfo's entry
        // point.
        EntranceLogUtils.logEvent("submit_text_search", SearchEventNames.resultPage(searchInfo), extra = params)
    }

    fun createImageFile(): File {
        // Creates a timestamped .jpg file handle in OCRViewModel's directory for the current day.
        return OCRViewModel.createTimestampFile(OCRViewModel.getTodayDir(), "yyyy-MM-dd-HH-mm-ss-SSS", ".jpg")
    }

    fun logSubmitCameraSearch() {
        val params = JSONObject()
        params.put("question_num", getQuestionNum())
        params.put("search_id", searchId)
        params.put("trace_id", getTraceId())
        EntranceLogUtils.logEvent("submit_camera_search", SearchEventNames.resultPage(searchInfo), extra = params)
    }

    fun getTraceId(): String {
        // Returns "" when there is no searchInfo.
        return searchInfo?.traceId ?: ""
    }

    fun getQuestionNum(): Int {
        // Returns 0 when there is no searchInfo.
        return searchInfo?.boxIndex ?: 0
    }

    fun logTextBox() {
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("question_num", getQuestionNum())
        params.put("trace_id", getTraceId())
        EntranceLogUtils.logEvent("text_box", SearchEventNames.resultPage(searchInfo), extra = params)
    }

    // 已登录用户首次进入时展示引导弹窗
    private fun handleGuideWindow() {
        // A missing account service or an empty user id counts as logged out, and no guide is
        // shown.
        val userId = Services.getAccountService()?.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        // The flag is stored before posting, so the guide appears at most once per preferences
        // store, even when searches repeat.
        if (!SpUtils.getSp("searchResult").getBoolean("key_guide_window_shown", false)) {
            SpUtils.getSp("searchResult").putBoolean("key_guide_window_shown", true)
            guideWindowLiveData.postValue(Unit)
            BusProvider.post(PageSearchResultViewModel.FeedbackGuideShowEvent(Unit))
        }
    }

    private fun logEditQuestionBlock() {
        // Action code 0 means no recognized edit happened, and nothing is logged.
        if (getEditAction() == 0) {
            return
        }
        val params = JSONObject()
        params.put("question_num", getQuestionNum())
        params.put("search_id", searchId)
        params.put("trace_id", getTraceId())
        params.put("action", getEditAction())
        EntranceLogUtils.logEvent("edit_question_block", SearchEventNames.resultPage(searchInfo), extra = params)
        // Resetting means the next search will not log the same edit again.
        resetInputType()
    }

    /**
     * The first call takes the name of a new timestamped file in its directory and adds a suffix,
     * so X.jpg becomes X_cropped.jpg; later calls return the cached file.
     */
    private fun getCroppedFile(): File {
        croppedFile?.let { return it }
        val imageFile = createImageFile()
        val name = "${imageFile.nameWithoutExtension}_cropped.jpg"
        return File(imageFile.parent, name).also { croppedFile = it }
    }

    fun clearLimitReached() {
        // Unmasks the plain-text items of the current list in place and reposts it with no diff.
        // The limit flag is cleared on the same SearchLimitInfo object and that object is
        // reposted.
        val list = resultLiveData.value?.newList
        if (list != null) {
            list.forEach { item ->
                if (item is SearchResultPlainTextEntity) {
                    item.showMask = false
                }
            }
            resultLiveData.postValue(DiffResultHolder(list, null, false))
        }
        val limitInfo = searchLimitLiveData.value
        limitInfo?.isReachSearchLimit = false
        if (limitInfo != null) {
            searchLimitLiveData.postValue(limitInfo)
        }
    }

    private fun toSearchResultEntity(ad: GMNativeAd): AdSearchResultEntity {
        // Passed to FeedLoader as its converter, so each loaded native ad becomes a list entity
        // tagged with this page's ad scene.
        return ad.toSearchResultEntity("camera_full_page_search_result")
    }

    private fun logClickLabel(feedRank: String) {
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("feed_rank", feedRank)
        // The page name goes both into the params and into the event's page argument.
        params.put("page_name", SearchEventNames.resultPage(searchInfo))
        EntranceLogUtils.logEvent("click_label", SearchEventNames.resultPage(searchInfo), extra = params)
    }

    private fun updateSearchMeta(resp: RespOfSearch) {
        // Null when the response has no feedback, which updateFeedbackAvailable then reports as
        // unavailable.
        feedbackEntity = resp.feedback?.let {
            SearchResultFeedbackConverter.convertToSearchResultFeedbackEntity(it)
        }
        searchId = resp.searchId
        searchEngine = resp.searchEngine
        events = resp.result?.events ?: LinkedHashMap()
    }

    private fun showVideoAdSuccess(count: Int) {
        // count fills the placeholder in the search_video_ad_success string.
        val text = String.format(getStringRes(R.string.search_video_ad_success), count)
        ToastUtils.show(text)
        BusProvider.post(PageSearchResultViewModel.SearchLimitEvent(Unit))
    }

    /**
     * Converts each group key to an ItemIDs wrapper: {2: [5, 7]} becomes key 2 mapped to itemIds
     * [5, 7].
     */
    private fun toItemIds(selectedMap: Map<Int, List<Int>>): HashMap<Int, ReqOfReportUserInfo.ItemIDs> {
        val result = HashMap<Int, ReqOfReportUserInfo.ItemIDs>()
        for ((key, value) in selectedMap) {
            val itemIds = ReqOfReportUserInfo.ItemIDs()
            itemIds.itemIds = value.toIntArray()
            result[key] = itemIds
        }
        return result
    }

    /**
     * Keeps PlaceholderItemEntity items in their original order; an empty input returns a new
     * empty list.
     */
    private fun getPlaceholderItems(itemList: List<ItemEntity>): List<ItemEntity> {
        val placeholderItems: MutableList<ItemEntity> = ArrayList()
        if (itemList.isEmpty()) {
            return placeholderItems
        }
        itemList.forEach { itemEntity ->
            if (itemEntity is PlaceholderItemEntity) {
                placeholderItems.add(itemEntity)
            }
        }
        return placeholderItems
    }

    /**
     * Type 1 becomes a plain-text entity with its answer hidden when showMask is set, and type 2
     * becomes a questionnaire. Any other type returns null, and buildEntityList drops it.
     */
    private fun createEntity(item: SearchResultItem, showMask: Boolean): ItemEntity? {
        return when (item.type) {
            1 -> item.convertToPlainTextEntity(isAnswerHidden = showMask)
            2 -> item.convertToQuestionnaireEntity()
            else -> null
        }
    }

    private fun buildEntityList(
        result: RespOfSearch?,
        adList: List<AdSearchResultEntity>?,
        showMask: Boolean
    ): List<ItemEntity> {
        // A null response, result or item array, or an empty array, gives an empty list.
        val items = result?.result?.items
        if (items == null || items.isEmpty()) {
            return ArrayList()
        }
        val entityList: MutableList<ItemEntity> = ArrayList()
        for (item in items) {
            // The whole item array goes along too, because ad items look up their position among
            // the other ad items.
            val entity = buildItemEntity(item, items, adList, showMask)
            if (entity != null) {
                entityList.add(entity)
            }
        }
        return entityList
    }

    private fun buildItemEntity(
        item: SearchResultItem,
        items: Array<SearchResultItem>,
        adResponseList: List<AdSearchResultEntity>?,
        showMask: Boolean
    ): ItemEntity? {
        // Only type 4 takes the banner and ad route below.
        if (item.type != 4) {
            return createEntity(item, showMask)
        }
        // banner 全部为类型 1 时转为引导卡片
        val bannerList = item.banner?.bannerList
        if (bannerList != null && bannerList.all { it.type == 1 }) {
            return item.convertToAdGuide("camera_full_page_search_result")
        }
        // Without loaded ads, a type-4 item whose banners are not all type 1 is dropped.
        if (adResponseList == null) {
            return null
        }
        // 按广告位在含广告 banner 的条目中的序号取对应的广告
        val adItems = items.filter {
            it.type == 4 && it.banner?.bannerList?.any { banner -> banner.type == 2 } == true
        }
        // For items [A(type 4 with a type-2 banner), B(type 1), C(type 4 with a type-2 banner)], C
        // is at index 1 among the ad items and takes the second loaded ad; the index is looked up
        // through SafeCollections.safeGet.
        return SafeCollections.safeGet(adResponseList, adItems.indexOf(item))
    }

    /**
     * A continuation may be resumed only once, and a second resume throws IllegalStateException,
     * so each upload must end in exactly one of onUploaded or onFailure.
     */
    private class UploadCallback(private val continuation: Continuation<String?>) : ImageUploader.UploadCallback {
        override fun onUploaded(uri: String, index: Int) {
            continuation.resume(uri)
        }

        override fun onFailure(index: Int) {
            continuation.resume(null)
        }

        /**
         * Progress and completion are ignored; only the URI or the failure resumes the caller.
         */
        override fun onProgress(progress: Long, index: Int) {}

        override fun onComplete(index: Int) {}
    }

    companion object
}
