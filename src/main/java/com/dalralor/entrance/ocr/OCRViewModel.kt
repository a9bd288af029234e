/*
 * Drives a camera-search screen from capture or album pick, through cropping, to a single-question
 * OCR search or a full-page question-detection request, and reports each outcome to the UI through
 * MutableLiveData fields. Control enters through the implemented callback interfaces and branches
 * on takePhotoTypeProvider(): 4 leads to cropping and runBitmapOcr, 5 sends the image to
 * requestQuestionDetect. The photo file, cropped file, cropped uri and OCR key are created lazily
 * once and then shared by every later capture in this instance. Timing goes through durationHelper
 * keys and per-type stay counters, analytics through EntranceLogUtils, and searchByInfo turns a
 * SearchInfo into a ResultTypeCheckData.
 */
package com.dalralor.entrance.ocr

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchJumpParams
import com.dalralor.entrance.searchresult.entities.BoxEntityMapper
import com.dalralor.entrance.searchresult.utils.SearchRequestHelper
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.searchresult.viewmodels.QualityStatReporter
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.luban.Luban
import com.dalralor.foundation.utils.FileChooseCallback
import com.dalralor.foundation.utils.FileChooser
import com.dalralor.foundation.utils.FileUtils2
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.hybrid.settings.PageSearchSettingsAccessor
import com.dalralor.network.ApiError
import com.dalralor.ocr.crop.CropImageView
import com.dalralor.ocr.preview.AbsPreviewFragment
import com.dalralor.ocr.response.OCRResponseEntity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.LoadingState2
import com.dalralor.platform.utils.CacheCleaner
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.quality.business.PageQuestionQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfQuestionDetection
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dallaren.quality.QualityReporter
import com.dalralor.entrance.R
import com.dalralor.platform.R as PlatformR
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Both providers are invoked at each use, so the torch state and the search type are read as they
 * are at that moment. When imagePicker or durationHelper is null, album opening and all duration
 * calls are skipped through safe calls.
 */
class OCRViewModel(
    private val imagePicker: FileChooser?,
    private val durationHelper: LogDurationHelper?,
    private val torchStateProvider: () -> Int,
    private val takePhotoTypeProvider: () -> Int,
) : BaseViewModel(), OcrCallback, OcrStepListener, FileChooseCallback,
    CropImageView.OnCropCompleteListener, CropImageView.OnImageSaveListener {

    companion object {
        /**
         * These two values are compared with takePhotoTypeProvider() results and stored in shared
         * preferences; the when blocks on the search type take no branch for any other value.
         */
        private const val SINGLE_QUESTION = 4
        private const val FULL_PAGE_SEARCH = 5

        /**
         * The folder is created under filesDir when missing; whether it exists after mkdirs, not
         * mkdirs' return value, decides if it is used. init calls this, so the folder is created
         * when the ViewModel is built.
         */
        fun getOCRDir(): File {
            val appContext = BaseApplication.getInstance()
            val ocrDir = appContext.filesDir?.let { File(it, "ocr").also { dir -> dir.mkdirs() } }
            // Falls back to the cache dir when the files dir is unavailable
            return if (ocrDir != null && ocrDir.exists()) ocrDir else appContext.cacheDir
        }

        /**
         * Builds one subfolder per calendar day inside the OCR folder, named with the yyyy-MM-dd
         * pattern, and creates it on first use.
         */
        fun getTodayDir(): File {
            val ocrDir = getOCRDir()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val todayDir = File(ocrDir.path, format.format(System.currentTimeMillis()))
            if (!todayDir.exists()) {
                todayDir.mkdirs()
            }
            return todayDir
        }

        /**
         * Only builds a File path and creates nothing on disk; the name is the current time in the
         * given pattern plus the extension, so two calls in the same millisecond with the same
         * pattern give the same name.
         */
        fun createTimestampFile(baseFolder: File, format: String, extension: String): File =
            File(baseFolder, SimpleDateFormat(format, Locale.CHINA).format(System.currentTimeMillis()) + extension)
    }

    /**
     * Outcome handed to the UI by searchByInfo: failures carry errorMsg, AI results carry ocrText,
     * and successes carry the raw search response.
     */
    data class ResultTypeCheckData(
        val checkSuccess: Boolean,
        val isAiResult: Boolean = false,
        val searchResp: RespOfSearch? = null,
        val ocrText: String = "",
        val errorMsg: String = ""
    )

    /**
     * Passes its four arguments unchanged to the ViewModel constructor.
     */
    class Factory(
        private val imagePicker: FileChooser?,
        private val durationHelper: LogDurationHelper?,
        private val torchStateProvider: () -> Int,
        private val takePhotoTypeProvider: () -> Int
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so every request through this factory yields an OCRViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            OCRViewModel(imagePicker, durationHelper, torchStateProvider, takePhotoTypeProvider) as T
    }

    /**
     * Used by onCapture to open the crop page ("picture_trim") with a retake-button origin.
     */
    fun buildRetakeBundle(): Bundle =
        EntranceLogUtils.buildEnterPageBundle("picture_trim", "click_button", "retake_picture")

    /**
     * Handed to the preview fragment with the photo file in onStepChanged; each saved capture is
     * routed to handleCapturedPhoto together with its retake count.
     */
    private val previewCallback = object : AbsPreviewFragment.CaptureCallback {
        override fun onImageSaved(outputFileResults: AbsPreviewFragment.SavedImage, retakeCount: Int) {
            handleCapturedPhoto(outputFileResults, retakeCount)
        }

        override fun onCaptureError(exception: ImageCaptureException) {
        }
    }

    /**
     * Emits the loading event and stores the search type before branching, so both run even if the
     * type matches neither constant. Single-question posts the raw and cropped uris for the UI to
     * open cropping; full-page sends the raw photo straight to detection.
     */
    private fun handleCapturedPhoto(
        savedImage: AbsPreviewFragment.SavedImage,
        retakeCount: Int
    ) {
        emitLoadingEvent()
        // A capture that reports no uri is assumed to sit in this instance's photo file.
        val rawUri = savedImage.uri ?: Uri.fromFile(getPhotoFile())
        val outUri = getCroppedUri()
        val bundle = EntranceLogUtils.buildEnterPageBundle(
            "camera_search", "click_button", "take_picture"
        )
        val searchType = takePhotoTypeProvider()
        saveLastSearchType(searchType)
        when (searchType) {
            SINGLE_QUESTION -> {
                searchRequestLiveData.postValue(OcrPhotoParams(rawUri, outUri, bundle))
            }
            FULL_PAGE_SEARCH -> {
                requestQuestionDetect(rawUri, retakeCount)
            }
        }
    }

    /**
     * Only signals the UI; the failing uri and exception are not used.
     */
    override fun onSaveFailed(rawUri: Uri?, e: Exception?) {
        saveFailedEvent.postValue(Unit)
    }

    /**
     * The type is read again at confirm time. Single-question runs OCR on the cropped uri;
     * full-page sends it to detection with retake count 0, and a null crop result or uri makes
     * this a no-op apart from the saving and logging below.
     */
    override fun onCropConfirmed(cropResult: CropImageView.CropResult?, rotation: Int, totalRotation: Int) {
        val searchType = takePhotoTypeProvider()
        when (searchType) {
            SINGLE_QUESTION -> runBitmapOcr(cropResult?.uri, rotation, totalRotation)
            FULL_PAGE_SEARCH -> {
                if (cropResult != null) {
                    cropResult.uri?.let { requestQuestionDetect(it, 0) }
                }
            }
        }
        saveLastSearchType(searchType)
        // Logging here also clears trimActions, so the next crop session starts with an empty
        // action list.
        trackCropSubmit(cropResult)
    }

    /**
     * setValue requires the main thread, which is where this callback is expected to run.
     */
    override fun onCapture() {
        retakeBundleLiveData.setValue(buildRetakeBundle())
        trackRetake()
    }

    /**
     * With full-page search forbidden, isForbiddenSearch shows a toast and the preview is not
     * requested.
     */
    override fun onStepChanged(idx: Int) {
        if (isForbiddenSearch()) return
        previewLiveData.postValue(OcrPreviewParams(getPhotoFile(), previewCallback))
        trackTakePicture(idx)
    }

    /**
     * The enter time recorded here is what trackSelectConfirm later measures its duration from.
     */
    override fun onStepSkipped(idx: Int) {
        if (isForbiddenSearch()) return
        imagePicker?.openChooser("image/*")
        trackOpenAlbum(idx)
        recordEnterTime()
    }

    /**
     * Acts as a type switch: a repeated index is ignored, so durations are only moved when the
     * type really changes.
     */
    override fun onStepFailed(idx: Int, eventType: String) {
        if (currentSearchType == idx) return
        currentSearchType = idx
        accumulateDuration(idx, eventType)
        trackPageEvent(idx, eventType)
    }

    /**
     * Any index other than 4 is tagged "full_page".
     */
    private fun getTagName(idx: Int): String =
        if (idx == SINGLE_QUESTION) "single_question" else "full_page"

    // Adds the time spent on the type being left and starts timing the other one
    private fun accumulateDuration(idx: Int, eventType: String) {
        // Example: switching from 4 to 5 runs the else branch, adding the time under the
        // single-question key to singleQuestionStayMs and starting the full-page key.
        if (idx == SINGLE_QUESTION) {
            durationHelper?.let {
                fullPageStayMs += it.getDuration("key_last_select_question_type_full")
                it.recordStart("key_last_select_question_type")
            }
        } else {
            durationHelper?.let {
                singleQuestionStayMs += it.getDuration("key_last_select_question_type")
                it.recordStart("key_last_select_question_type_full")
            }
        }
    }

    /**
     * A "page_slide" event is logged with button "slide_tag" and the tag in the extra JSON; any
     * other event type uses the tag itself as the button name.
     */
    private fun trackPageEvent(idx: Int, eventType: String) {
        val tag = getTagName(idx)
        val event = if (eventType == "page_slide") "slide_tag" else tag
        if (eventType == "page_slide") {
            val ex = JSONObject().also { it.put("tag", tag) }
            EntranceLogUtils.logEvent(eventType, "camera_search", event, ex)
        } else {
            EntranceLogUtils.logEvent(eventType, "camera_search", event)
        }
    }

    /**
     * A null uri is ignored; the MIME check goes through the content resolver and an invalid image
     * only shows a toast.
     */
    override fun onFileChosen(uri: Uri?) {
        if (uri != null) {
            viewModelScope.launch(Dispatchers.Main) {
                val valid = FileUtils2.isValidImageUri(getContext().contentResolver, uri)
                if (valid) {
                    onPhotoConfirmed(uri)
                } else {
                    ToastUtils2.showToast(R.string.entrance_ocr_mime_type_error)
                }
            }
        }
    }

    /**
     * The album counterpart of handleCapturedPhoto, without the loading event and with retake
     * count 0 for full-page detection.
     */
    private fun onPhotoConfirmed(uri: Uri) {
        val searchType = takePhotoTypeProvider()
        when (searchType) {
            SINGLE_QUESTION -> {
                val bundle = EntranceLogUtils.buildEnterPageBundle(
                    "camera_search", "click_button", "select_picture_confirm"
                )
                searchRequestLiveData.postValue(OcrPhotoParams(uri, getCroppedUri(), bundle))
            }
            FULL_PAGE_SEARCH -> requestQuestionDetect(uri, 0)
        }
        trackSelectConfirm()
        saveLastSearchType(searchType)
    }

    /**
     * Null until first requested; once set, these paths are reused for every capture and crop in
     * this ViewModel.
     */
    private var photoFile: File? = null
    private var croppedFile: File? = null
    private var croppedUri: Uri? = null
    /**
     * Empty means no key has been made yet.
     */
    private var ocrKey: String = ""
    private var marked = false
    private var loadingState: LoadingState2 = LoadingState2.Show(false, null)
    val saveFailedEvent = MutableLiveData<Unit>()
    val retakeBundleLiveData = MutableLiveData<Bundle>()

    /**
     * The name is fixed by the time of the first call, so later calls return the same file even
     * after the day changes.
     */
    internal fun getPhotoFile(): File {
        if (photoFile != null) return photoFile!!
        photoFile = createTimestampFile(
            getTodayDir(), "yyyy-MM-dd-HH-mm-ss-SSS", ".jpg"
        )
        return photoFile!!
    }

    /**
     * Cached file uri of the cropped file; building it also fixes the photo file.
     */
    private fun getCroppedUri(): Uri {
        if (croppedUri != null) return croppedUri!!
        croppedUri = Uri.fromFile(getCroppedFile())
        return croppedUri!!
    }

    /**
     * Lives next to the photo: a photo named X.jpg gives X_cropped.jpg in the same folder.
     */
    private fun getCroppedFile(): File {
        if (croppedFile != null) return croppedFile!!
        val raw = getPhotoFile()
        val name = raw.nameWithoutExtension + "_cropped.jpg"
        croppedFile = File(raw.parent, name)
        return croppedFile!!
    }

    /**
     * Made once from elapsedRealtime and reused by every later OCR result in this instance.
     */
    private fun obtainOcrKey(): String {
        if (ocrKey.isNotEmpty()) return ocrKey
        ocrKey = "OCR_KEY" + SystemClock.elapsedRealtime()
        return ocrKey
    }

    /**
     * Written on the IO coroutine in runBitmapOcr and read in ocrResultReady to compute the OCR
     * time.
     */
    @Volatile
    private var startTimeMs: Long = 0
    val searchRequestLiveData = MutableLiveData<OcrPhotoParams>()
    val pageSearchInfo = MutableLiveData<SearchInfo>()
    val rotateLiveData = MutableLiveData<Int>()
    val retakeEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()
    val spotlightEvent = MutableLiveData<Unit>()
    val ocrSearchInfo = MutableLiveData<SearchInfo>()
    val checkResultLiveData = MutableLiveData<ResultTypeCheckData>()
    val dialogLiveData = MutableLiveData<SearchJumpParams>()
    val previewLiveData = MutableLiveData<OcrPreviewParams>()
    val progressLiveData = MutableLiveData<Boolean>()
    /**
     * Set from the launch arguments; when true, OCR results are tagged ONE_CLICK_INPUT instead of
     * OCR_INPUT.
     */
    private var oneClick = false
    private var enterTimeMs = 0L
    /**
     * Starts at 4 and is changed only by onStepFailed; trackFullPageSearch and trackSelectConfirm
     * read it instead of the provider.
     */
    private var currentSearchType = SINGLE_QUESTION
    /**
     * Accumulated in milliseconds by accumulateDuration and trackStayDurations.
     */
    private var singleQuestionStayMs: Long = 0
    private var fullPageStayMs: Long = 0

    fun mark() {
        marked = true
    }

    private fun saveLastSearchType(type: Int) {
        // Read back by getLastSelectQuestionType, which falls back to 4 when nothing was stored.
        SpUtils.getSp("KEY_OCR_VIEWMODEL").putInt("key_last_select_question_type", type)
    }

    override fun parseExtJson(args: Bundle?) {
        super.parseExtJson(args)
        // Missing arguments leave oneClick false.
        oneClick = args?.getBoolean("one_click_bundle", false) ?: false
    }

    override fun onRetake() {
        retakeEvent.setValue(Unit)
    }

    fun getLastSelectQuestionType(): Int =
        SpUtils.getSp("KEY_OCR_VIEWMODEL").getInt("key_last_select_question_type", SINGLE_QUESTION)

    /**
     * Calls recordStart for the preview and crop timers on every resume.
     */
    override fun onResume() {
        super.onResume()
        durationHelper?.recordStart("key_tik_enter_preview_page", false)
        durationHelper?.recordStart("key_tik_enter_crop_page", false)
    }

    /**
     * Logs crop time, the ordered trim actions and the rotated crop size, then empties trimActions
     * for the next session.
     */
    private fun trackCropSubmit(cropResult: CropImageView.CropResult?) {
        val json = JSONObject().also {
            it.put("duration", getCropDuration())
            it.put("trim_action_list", getTrimActionsJson())
            if (cropResult != null) it.put("picture_size", buildCropJson(cropResult))
        }
        EntranceLogUtils.logClickButton("submit_camera_search", "picture_trim", json)
        trimActions.clear()
    }

    private fun getCropDuration(): Long =
        durationHelper?.getDuration("key_tik_enter_crop_page") ?: 0

    /**
     * For rotations other than 0 and 180 the sides are swapped: a 300×200 crop rect at rotation 90
     * is logged as width 200, height 300.
     */
    private fun buildCropJson(cropResult: CropImageView.CropResult): JSONObject {
        val json = JSONObject()
        val rect = cropResult.cropRect
        val realW: Int
        val realH: Int
        if (cropResult.rotation == 0 || cropResult.rotation == 180) {
            realW = rect.width()
            realH = rect.height()
        } else {
            realW = rect.height()
            realH = rect.width()
        }
        json.put("width", realW)
        json.put("height", realH)
        return json
    }

    /**
     * A null uri shows an error toast and restarts the crop timer without any OCR. Otherwise the
     * work runs on Dispatchers.IO: compress, decode, rewrite the cropped file as JPEG, then hand a
     * result to ocrResultReady.
     */
    private fun runBitmapOcr(croppedImageUri: Uri?, rotation: Int, captureDegree: Int) {
        if (croppedImageUri == null) {
            ToastUtils2.showToast(R.string.ocr_error)
            durationHelper?.recordStart("key_tik_enter_crop_page")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            startTimeMs = SystemClock.elapsedRealtime()
            ByteArrayOutputStream()
            compressImage(croppedImageUri, getCroppedFile())
            // With no rotation reported by the crop, the image is decoded turned by the negative
            // total rotation, so totalRotation 90 decodes at -90.
            val bitmap: Bitmap? = if (rotation == 0) {
                FileUtils2.decodeRotatedBitmap(
                    BaseApplication.getInstance().contentResolver, croppedImageUri, -captureDegree
                )
            } else {
                FileUtils2.decodeBitmapFromUri(
                    BaseApplication.getInstance().contentResolver, croppedImageUri
                )
            }
            // Write errors are printed and do not stop the flow; only a null bitmap aborts the
            // search. Close errors are swallowed.
            var fileOutput: FileOutputStream? = null
            try {
                fileOutput = FileOutputStream(getCroppedFile())
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutput)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fileOutput?.close()
                } catch (e: Exception) {
                }
            }
            if (bitmap == null) {
                ToastUtils2.showToast(R.string.ocr_error)
                durationHelper?.recordStart("key_tik_enter_crop_page")
            } else {
                QualityStatReporter.begin(true)
                // The result text is empty here, so ocrResultReady's empty check logs the
                // "ocr_exception" event.
                ocrResultReady(OCRResponseEntity(obtainOcrKey(), ""))
            }
        }
    }

    /**
     * Cleared to null whenever a detection request ends, whether it succeeds or fails.
     */
    val bitmapLiveData = MutableLiveData<Bitmap?>()

    /**
     * Starts the preview timers for both search types when the camera page is entered.
     */
    fun trackCameraSearch(args: Bundle?) {
        durationHelper?.recordStart("key_tik_enter_preview_page")
        durationHelper?.recordStart("key_tik_enter_preview_page_full_page_search")
        durationHelper?.getDuration("key_tik_enter_crop_page")
        EntranceLogUtils.logEnterPageFromBundle("camera_search", args)
    }

    private fun getSingleQuestionDuration(): Long =
        durationHelper?.getDuration("key_tik_enter_preview_page") ?: 0

    /**
     * First adds the still-running segment of the current type, then logs a "stay_page" event for
     * each type with a positive total; with 3000 ms single and 0 ms full, only the single event is
     * sent.
     */
    fun trackStayDurations() {
        if (currentSearchType == SINGLE_QUESTION) {
            durationHelper?.let {
                singleQuestionStayMs += it.getDuration("key_last_select_question_type")
            }
        } else {
            durationHelper?.let {
                fullPageStayMs += it.getDuration("key_last_select_question_type_full")
            }
        }
        if (singleQuestionStayMs > 0) {
            val json = JSONObject().also {
                it.put("page_name", "camera_search_single")
                it.put("duration", singleQuestionStayMs)
            }
            EntranceLogUtils.logEvent("stay_page", null, null, json)
        }
        if (fullPageStayMs > 0) {
            val json = JSONObject().also {
                it.put("page_name", "camera_search_full")
                it.put("duration", fullPageStayMs)
            }
            EntranceLogUtils.logEvent("stay_page", null, null, json)
        }
    }

    private fun deleteOldDir() {
        viewModelScope.launch { }
    }

    // Compresses the image into the folder of the cropped file
    internal fun compressImage(uri: Uri, file: File) {
        // The given file is the compression source and the output goes to the cropped file's
        // folder; the uri is passed only to the listener.
        Luban.with(getContext())
            .load(OcrCompressSource(file))
            .setTargetDir(getCroppedFile().parent)
            .setCompressListener(OcrCompressListener(uri))
            .launch()
    }

    /**
     * Each request gets a fresh trace id and reports to a detection quality event. Failure and a
     * nonzero errNo both hide progress and clear the bitmap, but only the failure path shows a
     * toast; success posts the boxes as a page SearchInfo and logs the load time.
     */
    private fun requestQuestionDetect(rawUri: Uri, retakeCount: Int) {
        // Logs only when currentSearchType is 5, which depends on onStepFailed, not on the
        // provider.
        trackFullPageSearch(currentSearchType)
        val traceId = getSearchSessionId()
        val croppedFile = getCroppedFile()
        val dstUri = getCroppedUri()
        // Start point for the total_time_cost logged by trackSearchLoading on success.
        val startRequestTime = SystemClock.elapsedRealtime()

        val config = QualityReporter.createEvent(PageQuestionQualityScene.Detection)
        val apiMonitor = ApiRequestReporter(config, "/el/v0/sou/questionDetection")
        apiMonitor.reportInfo()

        requestWithBlock(
            false,
            { detectQuestion(rawUri, retakeCount, croppedFile, dstUri, apiMonitor, traceId) as RespOfQuestionDetection },
            { e ->
                apiMonitor.reportException(e)
                progressLiveData.setValue(false)
                bitmapLiveData.setValue(null)
                ToastUtils2.showToast(R.string.network_server_error)
                e?.printStackTrace()
            },
            onResponse = { detection: RespOfQuestionDetection ->
                if (detection.errNo != 0) {
                    apiMonitor.reportException(ApiError(detection.errNo, detection.errTips))
                    progressLiveData.setValue(false)
                    bitmapLiveData.setValue(null)
                } else {
                    apiMonitor.reportEnd()
                    pageSearchInfo.setValue(
                        SearchInfo(
                            "",
                            SearchInfo.InputType.OCR_PAGE_INPUT,
                            traceId,
                            dstUri,
                            BoxEntityMapper.toBoxEntities(detection.boxes)
                        )
                    )
                    progressLiveData.setValue(false)
                    bitmapLiveData.setValue(null)
                    trackSearchLoading(startRequestTime, FULL_PAGE_SEARCH, traceId)
                }
            }
        )
    }

    /**
     * The duration runs from startTimeMs set in runBitmapOcr. postValue is used because the call
     * comes from the IO coroutine, and each result gets a new search id.
     */
    private fun ocrResultReady(result: OCRResponseEntity) {
        if (result.result.isEmpty()) {
            EntranceLogUtils.logEvent("exception", null, "ocr_exception")
        }
        val duration = SystemClock.elapsedRealtime() - startTimeMs
        val inputType = if (oneClick) SearchInfo.InputType.ONE_CLICK_INPUT
        else SearchInfo.InputType.OCR_INPUT
        val searchInfo = SearchInfo(
            result.result,
            inputType,
            SearchUtil.generateSearchId(),
            getCroppedUri(),
            ocrCostTime = duration
        )
        ocrSearchInfo.postValue(searchInfo)
    }

    /**
     * The quota check runs first and stops with a dialog before any request is built. The request
     * carries the entry type, channel 1 and the info's trace id.
     */
    fun searchByInfo(searchInfo: SearchInfo) {
        if (!CommonDialogFactory.canSearch()) {
            CommonDialogFactory.showQuotaExhaustedDialog(getContext())
            return
        }
        val searchRequest = ReqOfSearch()
        searchRequest.setSearchType(searchInfo.enterFrom.type)
        searchRequest.setChannel(1)
        searchRequest.setTraceId(searchInfo.traceId)
        requestWithBlock(
            true,
            { SearchRequestHelper.searchWithOptions(viewModelScope, searchInfo, searchRequest, true) },
            { e ->
                val msg = if (e is ApiError) e.errorMsg
                else getStringRes(PlatformR.string.network_server_error)
                checkResultLiveData.postValue(
                    ResultTypeCheckData(checkSuccess = false, errorMsg = msg)
                )
            },
            onResponse = { resp ->
                checkResultLiveData.postValue(
                    if (resp.first.needTryAi) {
                        ResultTypeCheckData(
                            checkSuccess = true,
                            isAiResult = true,
                            searchResp = resp.first,
                            ocrText = resp.first.result.ocrText
                        )
                    } else if (resp.first.searchId.isNullOrEmpty()) {
                        ResultTypeCheckData(
                            checkSuccess = false,
                            errorMsg = resp.first.errTips
                                ?: getStringRes(PlatformR.string.network_server_error)
                        )
                    } else {
                        ResultTypeCheckData(checkSuccess = true, isAiResult = false, searchResp = resp.first)
                    }
                )
            }
        )
    }

    /**
     * Codes in the order they happened, 0 for crop and 1 for rotate: crop then two rotations gives
     * [0,1,1]. Emptied by trackCropSubmit and trackRetake.
     */
    private var trimActions = mutableListOf<Int>()

    private fun getFullPageDuration(): Long =
        durationHelper?.getDuration("key_tik_enter_preview_page_full_page_search") ?: 0

    /**
     * The duration comes from the single-question preview timer for both tags, and the torch state
     * is read from the provider at log time.
     */
    private fun trackTakePicture(idx: Int) {
        val ex = JSONObject().also {
            it.put("duration", getSingleQuestionDuration())
            it.put("is_spotlight_on", torchStateProvider())
            it.put("tag", getTagName(idx))
        }
        EntranceLogUtils.logClickButton("take_picture", "camera_search", ex)
    }

    fun onCropClick() {
        trimActions.add(0)
        EntranceLogUtils.logEvent("picture_crop", "picture_trim")
    }

    private fun recordRotation() {
        trimActions.add(1)
        EntranceLogUtils.logClickButton("rotate_picture", "picture_trim")
    }

    /**
     * Each call turns the image by -90 degrees and appends a rotate action.
     */
    override fun onConfirm() {
        rotateLiveData.setValue(-90)
        recordRotation()
    }

    /**
     * Flushes the quality statistics collected since QualityStatReporter.begin.
     */
    override fun onCleared() {
        QualityStatReporter.flush()
    }

    /**
     * Sends the actions made before the retake, then empties the list.
     */
    private fun trackRetake() {
        val ex = JSONObject().also {
            it.put("trim_action_list", getTrimActionsJson())
        }
        EntranceLogUtils.logClickButton("retake_picture", "picture_trim", ex)
        trimActions.clear()
    }

    private fun getTrimActionsJson(): JSONArray {
        val arr = JSONArray()
        for (action in trimActions) {
            arr.put(action)
        }
        return arr
    }

    private fun trackSpotlightSwitch() {
        EntranceLogUtils.logClickButton("spotlight_switch", "camera_search")
    }

    /**
     * Example: a start of 10000 read at 12500 logs total_time_cost 2500.
     */
    fun trackSearchLoading(startTime: Long, type: Int, traceId: String) {
        val cost = SystemClock.elapsedRealtime() - startTime
        val ex = JSONObject().also {
            it.put("search_type", type)
            it.put("total_time_cost", cost)
            it.put("trace_id", traceId)
        }
        EntranceLogUtils.logEvent("search_loading", null, null, ex)
    }

    val loadingEvent = MutableLiveData<Unit>()

    /**
     * Uses setValue, so it must run on the main thread, as handleCapturedPhoto does.
     */
    private fun emitLoadingEvent() {
        loadingEvent.setValue(Unit)
    }

    /**
     * Posts spotlightEvent and logs a spotlight switch.
     */
    override fun onShowCrop() {
        spotlightEvent.setValue(Unit)
        trackSpotlightSwitch()
    }

    /**
     * Asks the UI to show the exit dialog and logs both the camera-search and homepage exit
     * events.
     */
    override fun onShowCamera() {
        dialogLiveData.setValue(SearchJumpParams(true, null))
        trackSearchExit()
        trackHomepageExit()
    }

    private fun trackSearchExit() {
        EntranceLogUtils.logClickButton("exit_search", "camera_search")
    }

    fun trackOneClickExit() {
        EntranceLogUtils.logEnterPageEvent(
            "search_homepage", "one_click_search", "click_button", "exit_search"
        )
    }

    fun trackHomepageExit() {
        EntranceLogUtils.logEnterPageEvent(
            "search_homepage", "camera_search", "click_button", "exit_search"
        )
    }

    private fun recordEnterTime() {
        enterTimeMs = SystemClock.elapsedRealtime()
    }

    private fun trackSelectConfirm() {
        val ex = JSONObject().also {
            it.put("duration", elapsedSinceEnter())
            it.put("tag", getTagName(currentSearchType))
        }
        EntranceLogUtils.logClickButton("select_picture_confirm", "camera_search", ex)
    }

    /**
     * If recordEnterTime never ran, enterTimeMs is 0 and this returns the whole elapsedRealtime.
     */
    private fun elapsedSinceEnter(): Long =
        SystemClock.elapsedRealtime() - enterTimeMs

    /**
     * Same params as the single-question capture path, but without the loading event or saving the
     * search type.
     */
    fun onPhotoTaken(uri: Uri) {
        val cropUri = getCroppedUri()
        val enterPageLogBundle = EntranceLogUtils.buildEnterPageBundle("camera_search", "click_button", "take_picture")
        searchRequestLiveData.postValue(OcrPhotoParams(uri, cropUri, enterPageLogBundle))
    }

    /**
     * Restarts the crop timer that getCropDuration later reads on submit.
     */
    fun trackCropPage(bundle: Bundle) {
        durationHelper?.recordStart("key_tik_enter_crop_page")
        durationHelper?.getDuration("key_tik_enter_preview_page")
        EntranceLogUtils.logEnterPageFromBundle("picture_trim", bundle)
    }

    /**
     * A new id on each call, so each detection request has its own trace id.
     */
    fun getSearchSessionId(): String = SearchUtil.generateSearchId()

    private fun trackFullPageSearch(idx: Int) {
        if (idx != FULL_PAGE_SEARCH) return
        val ex = JSONObject().also {
            it.put("duration", getFullPageDuration())
        }
        EntranceLogUtils.logClickButton("submit_camera_full_page_search", "camera_search", ex)
    }

    private fun trackOpenAlbum(idx: Int) {
        val ex = JSONObject().also {
            it.put("duration", getSingleQuestionDuration())
            it.put("tag", getTagName(idx))
        }
        EntranceLogUtils.logClickButton("open_album", "camera_search", ex)
    }

    /**
     * Only full-page search can be blocked; the toast is shown here as a side effect of the check.
     */
    fun isForbiddenSearch(): Boolean {
        if (takePhotoTypeProvider() == FULL_PAGE_SEARCH) {
            if (PageSearchSettingsAccessor.instance.isPageSearchForbidden()) {
                ToastUtils2.showToast(R.string.entrance_page_search_forbidden)
                return true
            }
        }
        return false
    }

    init {
        // getOCRDir also creates the OCR folder before its path is registered with CacheCleaner.
        CacheCleaner.addFileName(getOCRDir().path)
        deleteOldDir()
    }
}
