package com.dalralor.entrance.document

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallaren.quality.QualityReporter
import com.dalralor.entrance.document.searchdetail.SearchDetailCache
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.quality.business.DocumentQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.reader.pdf.PdfDocumentOpener
import com.dalralor.xxy.model.nano.Book
import com.dalralor.xxy.model.nano.Catalogue
import com.dalralor.xxy.model.nano.ExamDetails
import com.dalralor.xxy.model.nano.ReqOfItemAction
import com.dalralor.xxy.model.nano.ReqOfPracticeExamDetails
import com.dalralor.xxy.model.nano.RespOfBookDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * The reader page's view model: loads the book (or exam) named in the arguments, fetches a PDF book's
 * file with progress, opens it into one page entity a page, or lists an image book's pages, and keeps
 * the catalogue, the collect state and the chapter being read.
 */
class DocReaderViewModel : BaseViewModel() {

    private var bookId = ""
    private var bookType = 0
    private var chapterId = ""
    private var searchId = ""
    private var enterFrom = ""
    /**
     * -1 when no rank was passed.
     */
    private var rank = -1
    private var docVisited = false
    /**
     * -1 means no exam. Any other value makes load() fetch the exam instead of the book.
     */
    private var examId = -1L
    private var bookTitle = ""
    private var bookDetail: RespOfBookDetail? = null
    private var durationHelper: LogDurationHelper? = null
    private val chapters = mutableListOf<Catalogue.Chapter>()
    /**
     * Set on the first jump so that later page-list updates never jump again.
     */
    private var chapterJumped = false

    private val bookTypeData = MutableLiveData<Int>()
    private val collectData = MutableLiveData<Boolean>()
    private val switchData = MutableLiveData<Int>()
    private val examInfoData = MutableLiveData<ExamDetails>()
    private val examPdfFileData = MutableLiveData<File>()
    private val pdfFileData = MutableLiveData<File>()
    private val startLoadData = MutableLiveData<Boolean>()
    private val loadProgressData = MutableLiveData<Int>()
    private val loadStateData = MutableLiveData<Boolean>()
    private val pageListData = MutableLiveData<MutableList<DocPageEntity>>()
    private val scrollIndexData = MutableLiveData<Int>()

    fun getBookTypeData() = bookTypeData
    fun getCollectData() = collectData
    fun getSwitchData() = switchData
    fun getExamInfoData() = examInfoData
    fun getExamPdfFileData() = examPdfFileData
    fun getPdfFileData() = pdfFileData
    fun getStartLoadData() = startLoadData
    fun getLoadProgressData() = loadProgressData
    fun getLoadStateData() = loadStateData
    fun getPageListData() = pageListData
    fun getScrollIndexData() = scrollIndexData

    fun getExamId(): Long = examId
    fun getBookType(): Int = bookType
    fun getBookId(): String = bookId
    fun getSearchId(): String = searchId
    fun getBookTitle(): String = bookTitle
    fun getExamTitle(): String = bookTitle
    fun getBookDetail(): RespOfBookDetail? = bookDetail
    fun getChapters(): List<Catalogue.Chapter> = chapters

    fun setDurationHelper(helper: LogDurationHelper) {
        durationHelper = helper
        // Starts the reading time that logBackClick reports.
        helper.recordStart(DURATION_KEY)
    }

    /**
     * A missing bundle or missing keys leave the defaults. Loading starts right after the
     * arguments are read.
     */
    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        bookId = bundle?.getString("book_id", "") ?: ""
        bookType = bundle?.getInt("book_type", 0) ?: 0
        chapterId = bundle?.getString("chapter_id", "") ?: ""
        searchId = bundle?.getString("search_id", "") ?: ""
        enterFrom = bundle?.getString("enter_from", "") ?: ""
        rank = bundle?.getInt("key_document_rank", -1) ?: -1
        docVisited = bundle?.getBoolean("doc_visited", false) ?: false
        examId = bundle?.getLong("exam_id", -1L) ?: -1L
        load()
    }

    fun retry() {
        load()
    }

    /**
     * An exam takes precedence over a book. With neither, nothing loads and no state is posted.
     */
    private fun load() {
        if (examId != -1L) {
            requestExamDetails()
        } else if (bookId.isNotEmpty()) {
            requestBookDetail()
        }
    }

    private fun requestExamDetails() {
        val request = ReqOfPracticeExamDetails().setExamId(examId)
        requestCall(false, ClientApiHolder.getClientApi().PracticeExamDetails(request), {
            loadStateData.value = false
        }) { response ->
            val details = response.data?.details ?: return@requestCall
            bookTitle = details.meta?.title ?: ""
            examInfoData.value = details
            // An exam without a PDF URL stops after posting its details.
            val url = details.pdfUrl.takeIf { it.isNotEmpty() } ?: return@requestCall
            // cached always answers false, so an exam file is downloaded again on every load.
            fetchPdf(url, File(File(ContextUtils.getAppContext().cacheDir, "doc"), "exam-$examId.pdf"), { false }, examPdfFileData)
        }
    }

    private fun requestBookDetail() {
        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.ReadDetail), "/el/v0/app/bookDetail")
        apiMonitor.reportInfo()
        requestCall(false, ClientApiHolder.getClientApi().BookDetail(bookId), {
            apiMonitor.reportException(it)
            loadStateData.value = false
        }) { response: RespOfBookDetail ->
            apiMonitor.reportEnd()
            bookDetail = response
            val book = response.book ?: return@requestCall
            bookTitle = book.title ?: ""
            // A type passed in the arguments wins; the book's own type is used only when none was
            // passed.
            if (bookType == 0) {
                bookType = book.type
            }
            // Cleared before refilling so a retry does not duplicate chapters.
            chapters.clear()
            book.catalogue?.chapters?.let { chapters.addAll(it) }
            bookTypeData.value = bookType
            // The collect state is posted only for image books.
            if (bookType == DocListAdapter.TYPE_IMAGE) collectData.value = response.collect?.done ?: false
            loadResources(book)
        }
    }

    /**
     * A PDF book (type 1) is one file, fetched (or taken from the cache when its checksum is unchanged)
     * and then opened; an image book's resource URLs are its pages.
     */
    private fun loadResources(book: Book) {
        val urls = book.resourceUrls ?: emptyArray()
        if (bookType == DocListAdapter.TYPE_PDF) {
            // A PDF book with no URL posts no state.
            val url = urls.firstOrNull() ?: return
            // The checksum is part of the key, so a new checksum gives a new file name.
            val cacheKey = DocCacheStore.buildCacheKey(bookId, "0", book.checkSum ?: "")
            val file = File(File(ContextUtils.getAppContext().cacheDir, "doc"), "$cacheKey.pdf")
            fetchPdf(url, file, { DocCacheStore.isChecksumValid(cacheKey, book.checkSum ?: "") }, pdfFileData)
        } else {
            loadStateData.value = true
            pageListData.value = urls.mapIndexed { index, url ->
                DocPageEntity(DocListAdapter.TYPE_IMAGE, url = url, pageIndex = index)
            }.toMutableList()
        }
    }

    /**
     * Fetches the PDF at the URL into the file (kept when it exists and cached says it is still good)
     * with progress, then posts the file to the given data; a failed fetch shows the retry state.
     */
    private fun fetchPdf(url: String, file: File, cached: () -> Boolean, into: MutableLiveData<File>) {
        // setValue needs the main thread, so fetchPdf must be called from it.
        startLoadData.value = true
        viewModelScope.launch {
            // The cache check runs first; download runs only when the file is missing or cached()
            // says no.
            val loaded = withContext(Dispatchers.IO) {
                (file.exists() && cached()) || download(url, file)
            }
            if (loaded) {
                into.value = file
            } else {
                loadStateData.value = false
            }
        }
    }

    private fun download(url: String, target: File): Boolean {
        return try {
            target.parentFile?.mkdirs()
            // Bytes go to a .part file, so an interrupted download never leaves a partial file
            // under the target name.
            val part = File(target.path + ".part")
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // A non-success status or a missing body returns false, which posts the failure
                // state.
                if (!response.isSuccessful || body == null) return false
                val total = body.contentLength()
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            read += count
                            // Progress is posted only when the length is known. read is a Long, so
                            // read * 100 cannot overflow an Int. Example: 4096 of 16384 bytes
                            // posts 25. postValue is used because this runs on the IO thread.
                            if (total > 0) loadProgressData.postValue((read * 100 / total).toInt())
                        }
                    }
                }
            }
            // The old file is removed before the rename. Whether the rename succeeds is the
            // method's result.
            target.delete()
            part.renameTo(target)
        } catch (e: IOException) {
            false
        }
    }

    fun loadPdf(file: File) {
        viewModelScope.launch {
            val pages = withContext(Dispatchers.IO) {
                try {
                    // Each page is opened once to read its size and is closed with the document.
                    PdfDocumentOpener.openDocument(file).use { document ->
                        (0 until document.getPageCount()).map { index ->
                            document.openPage(index).use { page ->
                                DocPageEntity(DocListAdapter.TYPE_PDF, file = file, pageIndex = index,
                                    width = page.getPageWidth(), height = page.getPageHeight())
                            }
                        }.toMutableList()
                    }
                } catch (e: IOException) {
                    null
                }
            }
            // An unreadable file posts false and leaves the page list unchanged.
            loadStateData.value = pages != null
            pages?.let { pageListData.value = it }
        }
    }

    fun loadExamPdf(file: File) {
        loadPdf(file)
    }

    /**
     * Once the pages are in, the chapter the reader was opened on is shown.
     */
    fun onPageListUpdated() {
        // The flag is set before the jump, so the jump happens at most once, even when the id is
        // not in the catalogue.
        if (!chapterJumped && chapterId.isNotEmpty()) {
            chapterJumped = true
            jumpToChapter(chapterId)
        }
    }

    fun jumpToChapter(id: String) {
        val index = chapters.indexOfFirst { it.id == id }
        if (index < 0) return
        SearchDetailCache.saveChapterIndex(bookId, index)
        // pageNo is 1-based: a chapter on page 1 scrolls to index 0. A pageNo of 0 or less is
        // clamped to 0.
        scrollIndexData.value = (chapters[index].pageNo - 1).coerceAtLeast(0)
    }

    fun onPageChanged(position: Int) {
        switchData.value = position
    }

    /**
     * The chapter holding the page now read becomes the book's saved chapter.
     */
    fun onSwitchChanged(position: Int) {
        // Takes the last chapter starting at or before the position. Example: chapters on pages 1,
        // 5 and 9 with position 6 give index 1. The chapters must be in page order for this to
        // hold.
        val index = chapters.indexOfLast { it.pageNo - 1 <= position }
        if (index >= 0 && bookId.isNotEmpty()) {
            SearchDetailCache.saveChapterIndex(bookId, index)
        }
    }

    fun updateCollect(bookId: String, collect: Boolean) {
        val request = ReqOfItemAction().apply {
            actionType = 3
            itemType = 1
            itemId = bookId
            recall = !collect
        }
        val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(DocumentQualityScene.ReaderItemAction), "/el/v0/app/itemAction")
        apiMonitor.reportInfo()
        requestCall(false, ClientApiHolder.getClientApi().ItemAction(request), {
            apiMonitor.reportException(it)
        }) {
            apiMonitor.reportEnd()
            // The collect state changes only after the request succeeds; a failure leaves it as it
            // was.
            collectData.value = collect
        }
    }

    fun reportPageShow(page: Int) {
        logEvent("document_page_show", JSONObject().put("page", page))
    }

    fun logBackClick() {
        // Reports 0 when no duration helper was set.
        logEvent("document_back_click", JSONObject().put("duration", durationHelper?.getDuration(DURATION_KEY) ?: 0L))
    }

    fun logBackWithCollect() {
        logEvent("document_back_with_collect", JSONObject().put("is_collect", collectData.value ?: false))
    }

    fun logBackWithCatalog() {
        logEvent("document_back_with_catalog", JSONObject().put("doc_visited", docVisited))
    }

    fun logCatalogShow() {
        logEvent("document_catalog_show", JSONObject())
    }

    fun logShareClick() {
        logEvent("document_share_click", JSONObject())
    }

    private fun logEvent(event: String, extra: JSONObject) {
        // Every event carries the page's arguments; extra is changed in place.
        extra.put("book_id", bookId)
        extra.put("search_id", searchId)
        extra.put("enter_from", enterFrom)
        extra.put("rank", rank)
        EntranceLogUtils.logEvent(event, PAGE_NAME, null, extra)
    }

    companion object {
        private const val PAGE_NAME = "document_content"
        private const val DURATION_KEY = "key_document_reader_duration"
    }
}
