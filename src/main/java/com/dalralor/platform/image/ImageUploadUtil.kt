/*
 * Uploads one to nine local image files by first fetching an upload auth token for the app's
 * resource path and then handing the files and token to an ImageUploader. Every call to
 * uploadFiles creates one quality event, and each later success or error report for that call goes
 * to the same event. The token request and uploader start run in a GlobalScope coroutine, so
 * uploadFiles returns right after the count check. Upload callbacks are passed on to whatever
 * listener is set when each callback fires, so setListener should be called before uploads begin
 * reporting.
 */
package com.dalralor.platform.image

import com.bytedance.retrofit2.SsResponse
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatScene
import com.ss.android.agilelogger.ALog
import com.dalralor.base.network.ELClientApi
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.imageloader.ImageUploader
import com.dalralor.imageloader.ImageUploader.UploadCallback
import com.dalralor.imageloader.R
import com.dalralor.platform.network.RetrofitManager
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.quality.upload.UploadQualityErrNo
import com.dalralor.quality.upload.UploadQualityScene
import com.dalralor.xxy.model.nano.RespOfGetImageXUploadAuthToken
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImageUploadUtil {

    /**
     * Read at each callback rather than captured, so a listener set after uploadFiles still
     * receives later events; while null, listener events are dropped but quality reports still
     * happen.
     */
    private var listener: UploadCallback? = null

    /**
     * Overwritten by each successful token fetch, so only the most recent call's uploader is kept
     * here.
     */
    private var uploader: ImageUploader? = null
    private val environment: AppInfoProvider = AppUtils.getAppHelper()

    fun setListener(listener: UploadCallback) {
        this.listener = listener
    }

    fun uploadFile(file: String) {
        uploadFiles(arrayOf(file))
    }

    fun uploadFiles(fileArray: Array<String>) {
        // This one event is shared by every report in this call, including those from the uploader
        // callbacks below.
        var scene = QualityReporter.createEvent(UploadQualityScene.Image)
        QualityReporter.reportScene(scene)

        // Only 1 to 9 paths are accepted; for example, 0 or 10 paths show a toast, report a count
        // error and return without starting any network work or calling the listener.
        if (fileArray.size > 9 || fileArray.isEmpty()) {
            ToastUtils2.showToast(R.string.imageloader_upload_count_limit)
            QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_IMAGE_COUNT_ERROR)
            return
        }

        // Read on the calling thread before the coroutine starts, and passed as the service id of
        // the token request.
        val serviceId: String = environment.getStorage().getResourcePath()

        GlobalScope.launch(Dispatchers.Default) {
            try {
                val request = ApiRequestReporter(
                    qualityScene = scene, apiPath = "/el/v0/vcloud/getImageXUploadAuthToken"
                )

                val tokenResponse: SsResponse<RespOfGetImageXUploadAuthToken>
                // Any throw from the token request is reported here as a token error and then
                // rethrown, so the outer catch also reports an upload error and calls
                // onFailure(0).
                try {
                    request.reportInfo()
                    tokenResponse = RetrofitManager.createService(
                        environment.getOsVersion(), ELClientApi::class.java
                    ).GetImageXUploadAuthToken(0, serviceId).execute()
                } catch (e: Throwable) {
                    request.reportException(e)
                    QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_IMAGE_TOKEN_ERROR)
                    throw e
                }
                if (tokenResponse.isSuccessful) {
                    val tokenResult = tokenResponse.body()
                    // A missing body or a null token becomes an empty string, which is reported as
                    // a token error; a non-empty token ends the request report normally.
                    val token: String = tokenResult?.token ?: ""
                    if (token.isEmpty()) {
                        request.reportErrNo(
                            UploadQualityErrNo.UPLOAD_IMAGE_TOKEN_ERROR
                        )
                        QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_IMAGE_TOKEN_ERROR)
                    } else {
                        request.reportEnd()
                    }
                    ALog.d("ELImageUploadUtil", "get token success")
                    uploader = ImageUploader.create()
                    uploader?.prepareUpload(fileArray, token)
                    uploader?.setCallback(object : UploadCallback {
                        // Counts distinct file indexes, so a repeated onUploaded for the same
                        // index is not counted twice; with 3 files and callbacks for 0, 1, 1, 2,
                        // the size reaches 3 only at index 2.
                        private val indexes: CopyOnWriteArraySet<Int> = CopyOnWriteArraySet<Int>()

                        override fun onUploaded(storeUri: String, index: Int) {
                            indexes.add(index)
                            // Report success once every file has been uploaded
                            if (indexes.size == fileArray.size) {
                                QualityReporter.reportSuccess(scene)
                            }
                            listener?.let {
                                it.onUploaded(storeUri, index)
                            }
                        }

                        override fun onProgress(progress: Long, index: Int) {
                            listener?.let {
                                it.onProgress(progress, index)
                            }
                        }

                        override fun onFailure(index: Int) {
                            listener?.let {
                                it.onFailure(index)
                            }
                            // Reported for each failed index, so two failed files give two error
                            // reports on the same event.
                            QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_IMAGE_ERROR)
                        }

                        override fun onComplete(index: Int) {
                            listener?.onComplete(index)
                        }
                    })
                    uploader?.start()
                } else {
                    ALog.d("ELImageUploadUtil", "get token fail")
                    request.reportErrNo(
                        UploadQualityErrNo.UPLOAD_IMAGE_TOKEN_ERROR
                    )
                    QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_IMAGE_TOKEN_ERROR)
                }
            } catch (e: Throwable) {
                QualityReporter.reportError(
                    scene, UploadQualityErrNo.UPLOAD_IMAGE_ERROR
                )
                listener?.onFailure(0)
            }
        }

    }

    /**
     * Each call returns a fresh instance with its own listener and uploader, so separate uploads
     * do not share callbacks.
     */
    companion object Factory {
        fun create(): ImageUploadUtil {
            return ImageUploadUtil()
        }
    }
}
