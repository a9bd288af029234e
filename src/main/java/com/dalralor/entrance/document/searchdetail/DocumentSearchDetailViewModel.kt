package com.dalralor.entrance.document.searchdetail

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dallaren.quality.QualityReporter
import com.ss.android.common.util.NetworkUtils
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackConverter
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.business.DocumentQualityScene
import com.dalralor.network.ApiError
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.Catalogue
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfItemAction
import com.dalralor.xxy.model.nano.RespOfBookDetail
import com.dalralor.xxy.model.nano.RespOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.RespOfItemAction
import com.dalralor.xxy.model.nano.Share
import org.json.JSONObject

/**
 * ViewModel of the document search detail page.
 *
 * Fetches book detail (including chapter list and book info), handles collecting and feedback.
 */
class DocumentSearchDetailViewModel : BaseViewModel(), FeedbackController {

    // ── Public LiveData ──────────────────────────────────────────────────────

    val bookDetailLiveData = MutableLiveData<RespOfBookDetail?>()

    /** Emits a list of [CatalogueItem] whenever the book detail is loaded. */
    val itemsLiveData = MutableLiveData<List<CatalogueItem>>()

    // ── State ────────────────────────────────────────────────────────────────

    /** Result of the last collect request: true on success, false on failure. */
    val collectedLiveData = MutableLiveData<Boolean>()

    /** Book ID extracted from the intent bundle. */
    var bookId = ""
        private set

    var pageType = 0
        private set

    // ── Book detail fields ───────────────────────────────────────────────────

    /** Chapter list from the loaded book detail. */
    val chapters = mutableListOf<Catalogue.Chapter>()

    // ── Internal helpers ─────────────────────────────────────────────────────

    /**
     * Request book detail from the API.
     */
    private fun requestBookDetail(reqBookId: String) {
        // Each request creates its own quality event and reporter. reportInfo marks the start, and
        // each call ends with either reportEnd or reportException.
        val quality =
            QualityReporter.createEvent(DocumentQualityScene.Detail)
        val apiMonitor = ApiRequestReporter(
            quality,
            "/el/v0/app/bookDetail",
        )
        apiMonitor.reportInfo()
        requestCall(
            showLoading = true,
            call = ClientApiHolder.getClientApi().BookDetail(reqBookId),
            errorCallback = {
                apiMonitor.reportException(it)
            },
            onResponse = { result: RespOfBookDetail ->
                apiMonitor.reportEnd()
                // Set before the detail is posted: its observer shows the collect state from recall.
                recall = result.collect.done
                bookDetailLiveData.value = result
                share = result.share
                itemsLiveData.value = buildItems(result.book.catalogue.chapters.toList())
                // Build resultEntity for feedback submission
                resultEntity = buildResultEntity(result)
                chapters.addAll(result.book.catalogue.chapters.toList())
            },
        )
    }

    /**
     * Wraps each chapter in a [CatalogueItem]; the chapter at the index stored for the book is marked.
     */
    private fun buildItems(chapterList: List<Catalogue.Chapter>): List<CatalogueItem> {
        val items = mutableListOf<CatalogueItem>()
        for (i in chapterList.indices) {
            // The stored index is looked up again for every chapter. If it is out of range, no
            // item is marked. For example, with 3 chapters and a stored index of 5, all three
            // items are unmarked.
            items.add(CatalogueItem(chapterList[i], i == SearchDetailCache.getChapterIndex(bookId)))
        }
        return items
    }

    // ── Feedback submission ──────────────────────────────────────────────────

    /** Whether a collect request is currently in flight. */
    @Volatile
    var isSubmitting = false

    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        // These fields must be assigned before requestBookDetail runs, because its success path
        // builds the items and the feedback entity from bookId and searchId.
        bookId = bundle?.getString("book_id", "") ?: ""
        pageType = bundle?.getInt("key_document_search_page_type", 0) ?: 0
        searchId = bundle?.getString("search_id", "") ?: ""
        enterFrom = bundle?.getString("enter_from", "") ?: ""
        // A missing rank stays -1, the same value as the field's default.
        rank = bundle?.getInt("key_document_rank", -1) ?: -1
        // The detail request starts as soon as the bundle is parsed. An empty or missing book_id
        // is still sent as an empty string.
        requestBookDetail(bookId)
    }

    /**
     * Build [FeedbackAndLogEventEntity] for feedback submission.
     */
    private fun buildResultEntity(result: RespOfBookDetail?): FeedbackAndLogEventEntity? {
        // With no response there is nothing to report, so resultEntity becomes null.
        result ?: return null
        val logExtra = JSONObject().apply {
            put("page_name", "document_catalog")
            put("search_id", searchId)
            put("book_id", bookId)
        }
        // The book ID is passed as the entity's item ID, so feedback is tied to this book rather
        // than to a search result row.
        return FeedbackAndLogEventEntity(
            2,
            null,
            null,
            bookId,
            SearchResultFeedbackConverter.convertToSearchResultFeedbackEntity(result.feedback),
            logExtra,
        )
    }

    /**
     * Submit a feedback message (reason) for the book detail page and invoke [success] on success.
     */
    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        success: () -> Unit,
    ) {
        // The feedback request is monitored in the same way. The caller's errorCallback runs after
        // the exception has been reported.
        val quality =
            QualityReporter.createEvent(DocumentQualityScene.DetailFeedback)
        val apiMonitor = ApiRequestReporter(
            quality,
            "/el/v0/sou/feedback",
        )
        apiMonitor.reportInfo()
        requestCall<RespOfCommitSearchFeedback>(
            showLoading = false,
            call = ClientApiHolder.getClientApi().CommitSearchFeedback(req),
            errorCallback = {
                apiMonitor.reportException(it)
                errorCallback(it)
            },
            onResponse = {
                apiMonitor.reportEnd()
                success()
            },
        )
    }

    // ── FeedbackController overrides ─────────────────────────────────────────

    /** Whether the book is collected by the user, taken from the detail's collect state. */
    var recall = false

    /** Search ID from the intent bundle. */
    var searchId = ""
        private set

    /**
     * Resolved [FeedbackAndLogEventEntity] used for feedback submission.
     * Built once from [RespOfBookDetail].
     */
    var resultEntity: FeedbackAndLogEventEntity? = null

    /** Share info from the book detail response. */
    var share: Share? = null

    /** Enter-from channel from the intent bundle. */
    var enterFrom = ""
        private set

    /** Rank of the clicked document within the search result list. */
    var rank = -1
        private set

    /**
     * Feedback is attributed to the search ID received in the bundle, which is empty when the page
     * was opened without one.
     */
    override fun getCurrentSearchId(): String = searchId

    /**
     * Submit a collection action for the book.
     * @param bookId the book ID to collect
     * @param recall sent as the request's recall flag
     */
    fun submitCollectData(bookId: String, recall: Boolean) {
        // The action and item type codes are fixed for every collect request. Only the item ID and
        // the recall flag vary per call.
        val req = ReqOfItemAction().apply {
            actionType = 3
            itemType = 1
            itemId = bookId
            this.recall = recall
        }
        // Set before the request is issued. Both the error path and the success path clear it,
        // including when the server reports an error code.
        isSubmitting = true
        val quality =
            QualityReporter.createEvent(DocumentQualityScene.DetailItemAction)
        val apiMonitor = ApiRequestReporter(
            quality,
            "/el/v0/app/itemAction",
        )
        apiMonitor.reportInfo()
        requestCall<RespOfItemAction>(
            showLoading = false,
            call = ClientApiHolder.getClientApi().ItemAction(req),
            errorCallback = {
                apiMonitor.reportException(it)
                collectedLiveData.value = false
                // The block is only read here, not invoked.
                actionErrorBlock
                isSubmitting = false
            },
            onResponse = { result: RespOfItemAction ->
                isSubmitting = false
                if (result.errNo != 0) {
                    // A non-zero errNo is reported as an API error even though the HTTP call
                    // succeeded.
                    apiMonitor.reportException(
                        ApiError(result.errNo, result.errTips),
                    )
                    // Code 10016 is handled silently. Every other error code is passed to
                    // actionErrorBlock.
                    when (result.errNo) {
                        10016 -> {
                        }

                        else -> actionErrorBlock(result.errNo)
                    }
                    // Returning here skips reportEnd and leaves collectedLiveData untouched.
                    // Observers therefore only hear about a server-side failure through the toast.
                    return@requestCall
                }
                apiMonitor.reportEnd()
                collectedLiveData.value = true
            },
        )
    }

    /**
     * Connectivity is checked first. When offline, the no-network toast wins over any error code,
     * including 10016.
     */
    private val actionErrorBlock: (Int) -> Unit = { errCode ->
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils2.show(R.string.network_no_net)
        } else {
            // With a connection available, 10016 is silent and any other code shows the generic
            // operation-failed toast.
            when (errCode) {
                10016 -> {
                }

                else -> ToastUtils2.show(R.string.entrance_operation_failed)
            }
        }
    }
}
