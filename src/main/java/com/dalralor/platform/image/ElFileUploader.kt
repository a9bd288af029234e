/*
 * Uploads one to nine local files. It first fetches temporary upload credentials from the
 * vodUploadAuth endpoint on an IO coroutine, then passes them and the paths to a FileUploader.
 * That uploader's callbacks are relayed to a caller-set listener, and each stage of the job is
 * reported to QualityReporter. Callers get an instance from createUploader, set a listener, then
 * call uploadFile or uploadFiles. setUploaderValue only reaches a FileUploader once a successful
 * token response has created one.
 */
package com.dalralor.platform.image

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatScene
import com.ss.android.agilelogger.ALog
import com.dalralor.base.network.ELClientApi
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.imageloader.R
import com.dalralor.platform.network.RetrofitManager
import com.dalralor.platform.web.xbridge.utils.FileUploader
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.quality.upload.UploadQualityErrNo
import com.dalralor.quality.upload.UploadQualityScene
import com.dalralor.xxy.model.nano.RespOfVoDUploadAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class ElFileUploader {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun createUploader(): ElFileUploader {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6609)
            if (proxy.isSupported) {
                return (proxy.result as ElFileUploader)
            }
            return ElFileUploader()
        }

    }

    private val appInfo = AppUtils.getAppHelper()
    /**
     * Null until a successful token response in uploadFiles; until then setUploaderValue does
     * nothing.
     */
    private var uploader: FileUploader? = null
    /**
     * Read by the relay at each callback, so a listener set later still receives events from an
     * upload already under way.
     */
    private var listener: FileUploader.FileUploadListener? = null

    fun setListener(listener: FileUploader.FileUploadListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 6620).isSupported) {
            return
        }
        this.listener = listener
    }

    fun setUploaderValue(value: String) {
        if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 6621).isSupported) {
            return
        }
        uploader?.setServerParameter(value)
    }

    fun uploadFile(file: String) {
        if (PatchProxy.proxy(arrayOf<Any>(file), this, changeQuickRedirect, false, 6619).isSupported) {
            return
        }
        // Wraps the path in a one-element array, so it goes through the same count check and
        // reporting as uploadFiles.
        uploadFiles(arrayOf(file))
    }

    fun uploadFiles(fileArray: Array<String>) {
        if (PatchProxy.proxy(arrayOf<Any>(fileArray), this, changeQuickRedirect, false, 6618).isSupported) {
            return
        }
        // The scene is created and reported before validation, so even a rejected call is recorded
        // as a started file-upload scene.
        val scene: StatScene = QualityReporter.createEvent(UploadQualityScene.File)
        QualityReporter.reportScene(scene)
        // Accepts 1 to 9 paths. With 0 or 10 paths it shows the count-limit toast, reports
        // UPLOAD_FILE_COUNT_ERROR and returns without any network call.
        if (fileArray.size > 9 || fileArray.isEmpty()) {
            ToastUtils2.showToast(
                    R.string.imageloader_upload_count_limit
            )
            QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_COUNT_ERROR)
            return
        }
        // The launched job is not kept, so the method returns at once and the work is not tied to
        // the caller's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val apiRequestReporter = ApiRequestReporter(scene, "/el/v0/vcloud/vodUploadAuth")
                apiRequestReporter.reportInfo()
                val response: SsResponse<RespOfVoDUploadAuth>
                try {

                    response = RetrofitManager
                        .createService(appInfo.getOsVersion(), ELClientApi::class.java)
                        .VoDUploadAuth().execute()

                } catch (throwable: Throwable) {
                    // A failed request is reported as a token error and rethrown. The outer catch
                    // then also reports UPLOAD_FILE_ERROR and calls onUploadError(0).
                    apiRequestReporter.reportException(throwable)
                    QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                    throw throwable
                }
                if (response.isSuccessful()) {
                    val token = response.body()?.token ?: ""
                    // JSONObject throws on a token that is not JSON object text, and that
                    // exception lands in the outer catch.
                    val jsonObject = JSONObject(token)
                    // optString returns a default instead of throwing when a key is missing, so
                    // missing fields are caught by the emptiness checks below.
                    val accessId = jsonObject.optString("AccessKeyID")
                    val accessSecret = jsonObject.optString("SecretAccessKey")
                    val sessionToken = jsonObject.optString("SessionToken")
                    val spaceName = response.body()?.spaceName ?: ""

                    // Checks the fields in order and reports one token error for the first field
                    // found empty; reportEnd is reached only when all four values are present.
                    if (accessId.isEmpty()) {
                        apiRequestReporter.reportErrNo(UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                        QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                    } else if (accessSecret.isEmpty()) {
                        apiRequestReporter.reportErrNo(UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                        QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                    } else if (sessionToken.isEmpty() || spaceName.isEmpty()) {
                        apiRequestReporter.reportErrNo(UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                        QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                    } else {
                        apiRequestReporter.reportEnd()
                    }
                    ALog.d(
                        "ELFileUploadUtil",
                        "get token and spacename success, spacename = " + spaceName
                    )
                    // Creates a new FileUploader for each successful token fetch, replacing any
                    // earlier one held in the field.
                    uploader = FileUploader.newInstance()
                    uploader?.uploadFiles(accessId, accessSecret, sessionToken, spaceName, fileArray)

                    // The relay is attached before start(), so callbacks from the started upload
                    // reach it.
                    uploader?.setListener(object : FileUploader.FileUploadListener {

                        // Indexes of finished files for this call. Because it is a set, a repeated
                        // completion for the same index counts once, and CopyOnWriteArraySet
                        // allows concurrent adds.
                        private val completedIndexes = CopyOnWriteArraySet<Int>()

                        override fun onProgressStart(fileIndex: Int) {
                            if (PatchProxy.proxy(arrayOf<Any>(fileIndex), this, changeQuickRedirect, false, 6612).isSupported) {
                                return
                            }
                            listener?.onProgressStart(fileIndex)
                        }

                        override fun onUploadError(fileIndex: Int) {
                            if (PatchProxy.proxy(arrayOf<Any>(fileIndex), this, changeQuickRedirect, false, 6610).isSupported) {
                                return
                            }
                            listener?.onUploadError(fileIndex)
                            // Each per-file error also reports UPLOAD_FILE_ERROR on the scene
                            // shared by the whole call, after the caller is told.
                            QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_ERROR)
                        }

                        override fun onUploadFail(fileIndex: Int) {
                            if (PatchProxy.proxy(arrayOf<Any>(fileIndex), this, changeQuickRedirect, false, 6613).isSupported) {
                                return
                            }
                            // Unlike onUploadError, a failure is only relayed, with no quality
                            // report.
                            listener?.onUploadFail(fileIndex)
                        }

                        override fun onProgressUpdate(progress: Long, fileIndex: Int) {
                            if (PatchProxy.proxy(arrayOf<Any>(progress, fileIndex), this, changeQuickRedirect, false, 6614).isSupported) {
                                return
                            }
                            listener?.onProgressUpdate(progress, fileIndex)
                        }

                        override fun onUploadComplete(storeUri: String, index: Int) {
                            if (PatchProxy.proxy(arrayOf<Any>(storeUri, index), this, changeQuickRedirect, false, 6611).isSupported) {
                                return
                            }
                            completedIndexes.add(index)
                            // Success is reported once every index has completed. For example,
                            // three files finishing as 2, 0, 1 report on the third callback, and a
                            // duplicate index never advances the count.
                            if (completedIndexes.size == fileArray.size) {
                                QualityReporter.reportSuccess(scene)
                            }
                            listener?.onUploadComplete(storeUri, index)
                        }
                    })
                    uploader?.start()
                } else {
                    // Reached when the token response is unsuccessful; it reports a token error
                    // without notifying the listener.
                    ALog.d("ELFileUploadUtil", "get token and spacename")
                    apiRequestReporter.reportErrNo(UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                    QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_TOKEN_ERROR)
                }
            } catch (e: Throwable) {
                // Any throwable from the token request, the JSON parsing or the uploader setup
                // ends here. The listener gets onUploadError with index 0, however many files were
                // passed.
                QualityReporter.reportError(scene, UploadQualityErrNo.UPLOAD_FILE_ERROR)
                listener?.onUploadError(0)
            }
        }
    }

}
