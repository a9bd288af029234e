/*
 * Sends one question-detection request for a captured photo. It flags progress, compresses the
 * photo into the view model's photo file, and decodes the photo rotated by the negated
 * orientation. It then publishes that bitmap on the main thread, rewrites it as JPEG into dstFile,
 * and posts dstUri's Base64 content with the trace id. It returns the awaited response, and a null
 * decode throws instead of sending.
 */
package com.dalralor.entrance.ocr

import android.graphics.Bitmap
import android.net.Uri
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.FileUtils2
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ImageReq
import com.dalralor.xxy.model.nano.ReqOfQuestionDetection
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OCRViewModel.detectQuestion(
    saveImgUri: Uri,
    orientation: Int,
    dstFile: File,
    dstUri: Uri,
    apiMonitor: ApiRequestReporter,
    traceId: String
): Any? {
    progressLiveData.postValue(true)
    val reqOfQuestionDetection = ReqOfQuestionDetection()
    val imageReq = ImageReq()
    compressImage(saveImgUri, getPhotoFile())
    ALog.d(
        "BasePreviewFragment",
        "After compress file size = " + getPhotoFile().length()
    )
    val contentResolver = BaseApplication.getInstance().contentResolver
    // Negating the orientation undoes the capture rotation; for example, orientation 90 is decoded
    // with -90.
    val decodeRotatedBitmap = FileUtils2.decodeRotatedBitmap(
        contentResolver,
        saveImgUri,
        -orientation
    )
    if (decodeRotatedBitmap != null) {
        // setValue must run on the main thread, unlike the postValue call above.
        withContext(Dispatchers.Main) {
            bitmapLiveData.setValue(decodeRotatedBitmap)
        }
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(dstFile)
            // Quality 100 keeps full JPEG quality. A write failure is only logged, so the request
            // still sends whatever dstUri then holds.
            decodeRotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: Exception) {
                //ignore
            }
        }
        val encodeUriToBase64Async =
            FileUtils2.encodeUriToBase64Async(BaseApplication.getInstance().contentResolver, dstUri)
        // The pair's second value is logged as p_delay, and its first value is the Base64 image
        // sent below.
        apiMonitor.addParam("p_delay", encodeUriToBase64Async.second)
        imageReq.imgData = encodeUriToBase64Async.first
        reqOfQuestionDetection.queryImg = imageReq
        reqOfQuestionDetection.traceId = traceId
        return ClientApiHolder.getClientApi()
            .QuestionDetection(reqOfQuestionDetection).await()
    } else {
        throw RuntimeException("RequestQuestionDetect error, null bitmap")
    }
}
