package com.dalralor.entrance.searchresult.viewmodels

import android.graphics.Bitmap
import com.dallaren.quality.QualityReporter
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.widget.crop.BitmapUriCache
import com.dalralor.entrance.searchresult.widget.crop.CropBoxUtils
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.quality.business.PageQuestionQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.SearchReqExtra
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.bb
import kotlinx.coroutines.withContext

/**
 * Stops without searching or reporting anything when the image cannot be loaded or masked to the
 * crop box.
 */
internal suspend fun PageSearchResultItemViewModel.doSearchCoroutine(
    searchInfo: SearchInfo,
    isLoadFirstPage: Boolean
) {
        val srcBitmap = BitmapUriCache.loadBitmap(searchInfo.imageUri)?: return
        val bitmap = srcBitmap.applyPathMask(CropBoxUtils.toPath(searchInfo.box)) ?: return
        val byteStream = ByteArrayOutputStream()
        // Quality 100 keeps the JPEG as close to lossless as the format allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream)
        // The resulting bytes are discarded; the stream is only closed afterwards.
        byteStream.toByteArray()
        //searchText 直接用来搜索
        val ocrText = searchInfo.searchText
        com.bytedance.common.utility.io.a.a(byteStream)
        ALog.d("ocrText", "ocrText = $ocrText")

        val statScene = QualityReporter.startTimer(PageQuestionQualityScene.Search)
        // Times this search request and reports its end or exception under the search endpoint
        // path.
        val apiRequestReporter = ApiRequestReporter(statScene, "/el/v0/sou/search")
        apiRequestReporter.createEvent()

        withRetry(isLoadFirstPage, {
                searchBetter(bitmap, ReqOfSearch().also {
                    it.channel = 1
                    it.searchType = searchInfo.enterFrom.type
                    it.query = ocrText
                    // The first page always starts at offset zero with an empty search id; later
                    // pages continue from the stored offset, feed offset and search id.
                    it.offset = if (isLoadFirstPage) 0 else getOffset()
                    it.feedOffset = if (isLoadFirstPage) 0 else getFeedOffset()
                    it.traceId = searchInfo.traceId
                    it.searchId = if (isLoadFirstPage) "" else getSearchId()
                    it.extra = SearchReqExtra().also { e ->
                        e.postUserAction = getPostUserAction()
                    }

                }, apiRequestReporter, isLoadFirstPage)

        }, {
            // The exception may be null, so only the stack trace print below uses a safe call.
            apiRequestReporter.reportException(it)
            setSearching(false)
            handleLoadFailed()
            handleFeedbackAvailable()
            it?.printStackTrace()
        },
        onSuccess = { result ->
            apiRequestReporter.reportEnd()
            CommonDialogFactory.update(result.deviceStatistics)
            PraiseDialogController.setSearchCount()
            setSearching(false)
            updateSearchMetaOf(result)
            postOcrText(result)
            handleResponseListDataAd(result, isLoadFirstPage)
            updateResultSetOf(result.result)
            handleEmptyState()
            handleFeedbackAvailable()
            handleGuideWindow()
            handleEditQuestionBlock()
            getSearchLimitLiveData().value = getSearchLimitInfo()
            withContext(bb.c()) {
                // A missing OCR result is saved as an empty question, together with the masked
                // bitmap, in a different coroutine context.
                val question = result.result?.ocrText?:""
                HistoryRecordHelper.saveHistory(question, HistoryRecordHelper.saveBitmap(bitmap))
            }

        })
}
