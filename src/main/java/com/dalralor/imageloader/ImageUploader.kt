/*
 * Wraps a TTImageXUploader for batch image upload. The constructor creates the uploader,
 * configures it from app storage settings, and wires in one listener that turns the uploader's
 * numeric message codes into UploadCallback calls. Callers set a callback, call prepareUpload with
 * file paths and a token, then call start. On overall completion or failure, the listener calls
 * stop, which closes the uploader and forwards pending upload events to the misc log. If creating
 * the uploader throws, a toast is shown and every later call becomes a no-op through the null-safe
 * calls.
 */
package com.dalralor.imageloader

import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ToastUtils2

class ImageUploader {

    private val settings: AppInfoProvider = AppUtils.getAppHelper()

    /**
     * Stays null until setCallback runs; until then, listener events are only logged.
     */
    private var callback: UploadCallback? = null

    interface UploadCallback {
        fun onComplete(index: Int)
        fun onUploaded(uri: String, index: Int)
        fun onProgress(progress: Long, index: Int)
        fun onFailure(index: Int)
    }

    /**
     * Each forwarding branch needs a non-null tTImageXInfo. Code 2 notifies no callback at all, so
     * callers see failures only through code 4.
     */
    private val uploadListener: TTImageXUploaderListener =
        TTImageXUploaderListener { what, param, tTImageXInfo ->
            // 0: complete, 1: progress, 2: fail, 3: one image uploaded, 4: one image failed
            when (what) {
                1 -> {
                    ALog.d("ttmn", String.format("MsgIsUpdateProgress:%d", param))
                    tTImageXInfo?.let { callback?.onProgress(param, it.mFileIndex) }
                }
                2 -> {
                    stop()
                    tTImageXInfo?.let { ALog.d("ttmn", String.format("MsgIsFail : %d", it.mFileIndex)) }
                }

                0 -> {
                    // stop runs before onComplete, so the callback fires after the uploader is
                    // closed and its events are reported.
                    stop()
                    tTImageXInfo?.let {
                        ALog.d("ttmn", String.format("MsgIsComplete : %d", it.mFileIndex))
                        callback?.onComplete(it.mFileIndex)
                    }
                }

                3 -> {
                    ALog.d(
                        "ttmn", String.format(
                            "TTImageInfo:mImageUri:%s\n,mFileIndex:%d\n,mMetaInfo:%s\n",
                            tTImageXInfo?.mStoreUri,
                            tTImageXInfo?.mFileIndex,
                            tTImageXInfo?.mMediaInfo
                        )
                    )
                    tTImageXInfo?.let {
                        callback?.onUploaded(it.mStoreUri, it.mFileIndex)
                    }
                }

                4 -> {
                    ALog.e("ttmn", "upload image fail")
                    tTImageXInfo?.let {
                        callback?.onFailure(it.mFileIndex)
                    }
                }
            }
        }

    private var uploader: TTImageXUploader? = null

    init {
        // Creation failure is caught here instead of propagating, leaving uploader null for the
        // rest of the object's life.
        uploader = try {
            TTImageXUploader()
        } catch (e: Exception) {
            ToastUtils2.showToast(R.string.imageloader_upload_error)
            ALog.e("ttmn", "create TTImageXUploader failed")
            e.printStackTrace()
            null
        }
        val uploadingDomain: String = settings.getStorage().getResourceName()
        val timeout: Int = settings.getStorage().getResourceType()
        uploader?.setImageUploadDomain(uploadingDomain)
        // HTTPS is on (1) outside the test environment and off (0) inside it.
        uploader?.setEnableHttps(if (!settings.isTestEnv()) 1 else 0)
        // Fixed upload policy: 2 retries per slice, 1 retry per file, and one socket.
        uploader?.setSliceReTryCount(2)
        uploader?.setFileRetryCount(1)
        uploader?.setSliceTimeout(timeout)
        uploader?.setSocketNum(1)
        uploader?.setListener(uploadListener)
    }

    fun start() {
        uploader?.start()
    }

    /**
     * Called by the listener on codes 0 and 2, and may also be called directly. Each call closes
     * the uploader and reports events again.
     */
    fun stop() {
        uploader?.close()
        reportEvents()
    }

    private fun reportEvents() {
        val result = UploadEventManager.instance.popAllImageEvents()
        if (result != null) {
            // Each entry gets its own try, so one failing record does not stop the rest.
            // optJSONObject yields null for a non-object entry, and that null is passed on as is.
            for (i in 0 until result.length()) {
                try {
                    val jsonObject = result.optJSONObject(i)
                    ALog.d("ttmn", "jsonObject : ${jsonObject?.toString()}")
                    TeaAgent.recordMiscLog(ContextUtils.getAppContext(), "image_upload", jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setCallback(listener: UploadCallback) {
        callback = listener
    }

    /**
     * 图片上传参数设置
     */
    fun prepareUpload(fileArray: Array<String>, authToken: String) {
        // Accepts 1 to 9 paths. With 0 or 10 paths, only the count-limit toast appears, and the
        // earlier file list and token stay in place.
        if (fileArray.size <= 9 && !fileArray.isEmpty()) {
            uploader?.setFilePath(fileArray.size, fileArray)
            uploader?.setUploadToken(authToken)
            return
        }
        ToastUtils2.showToast(R.string.imageloader_upload_count_limit)
    }

    companion object {
        /**
         * Same as calling the constructor; each call builds and configures a fresh uploader.
         */
        fun create(): ImageUploader {
            return ImageUploader()
        }
    }
}
