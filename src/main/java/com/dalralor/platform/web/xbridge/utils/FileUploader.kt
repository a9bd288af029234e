/*
 * Wraps a BDObjectUploader that is configured once at construction and turns its numeric onNotify
 * codes into FileUploadListener calls, each carrying BDObjectInfo.mFileIndex. A caller sets a
 * listener, passes paths, credentials and space name through uploadFiles, then calls start. Events
 * then go from the SDK through uploadListener to the listener. close shuts the SDK uploader and
 * drains its queued event records into CommonLogEventHelper, and it runs by itself on notify codes
 * 0 and 2. If the SDK constructor throws, every SDK call is skipped through the nullable uploader.
 */
package com.dalralor.platform.web.xbridge.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.ss.android.common.util.NetworkUtils
import com.ss.bduploader.BDObjectInfo
import com.ss.bduploader.BDObjectUploader
import com.ss.bduploader.BDObjectUploaderListener
import com.ss.bduploader.UploadEventManager
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.lynx.R
import com.dalralor.platform.utils.CommonLogEventHelper

class FileUploader {
    /**
     * This is null when the BDObjectUploader constructor threw, and every use goes through ?., so
     * that case does nothing.
     */
    private var uploader: BDObjectUploader? = null
    /**
     * The listener is read when each event arrives, so an event with no listener set is only
     * logged.
     */
    private var listener: FileUploadListener? = null
    private val uploadListener: BDObjectUploaderListener = object : BDObjectUploaderListener {
        override fun onNotify(what: Int, parameter: Long, info: BDObjectInfo?) {
            if (PatchProxy.proxy(arrayOf(what, parameter, info), this, changeQuickRedirect, false, 7920).isSupported) {
                return
            }
            // Each code is handled on its own, a listener is called only when info is non-null
            // because the file index comes from it, and codes not listed are ignored.
            when (what) {
                0 -> {
                    // Code 0 closes the uploader, which also flushes events, before calling
                    // onProgressStart.
                    close()
                    if (info != null) {
                        ALog.d("FileUploadUtil", String.format("MsgIsComplete : %d", info.mFileIndex))
                        listener?.onProgressStart(info.mFileIndex)
                    }
                }

                // Code 6 reports mImageTosKey as the stored URI and does not close the uploader.
                6 -> {
                    val message = String.format(
                        "BDObjectInfo:mImageTosKey:%s\n,mFileIndex:%d\n,mMetaInfo:%s\n",
                        info?.mImageTosKey,
                        info?.mFileIndex,
                        info?.mMetaInfo
                    )
                    ALog.d("FileUploadUtil", message)
                    if (info != null) {
                        listener?.onUploadComplete(info.mImageTosKey, info.mFileIndex)
                    }
                }

                2 -> {
                    // Code 2 closes and flushes first, then calls onUploadFail.
                    close()
                    if (info != null) {
                        ALog.d("FileUploadUtil", String.format("MsgIsFail : %d", info.mFileIndex))
                        listener?.onUploadFail(info.mFileIndex)
                    }
                }

                // Code 1 passes parameter through unchanged as the progress value.
                1 -> {
                    ALog.d("FileUploadUtil", String.format("MsgIsUpdateProgress:%d", parameter))
                    if (info != null) {
                        listener?.onProgressUpdate(parameter, info.mFileIndex)
                    }
                }

                // Code 7 logs an error and calls onUploadError without closing.
                7 ->{
                    ALog.e("FileUploadUtil","upload image fail")
                    if (info != null) {
                        listener?.onUploadError(info.mFileIndex)
                    }
                }
                else -> {}
            }
        }

        override fun onLog(what: Int, code: Int, info: String?) {
            if (PatchProxy.proxy(arrayOf(what, code, info), this, changeQuickRedirect, false, 7919).isSupported) {
                return
            }
            ALog.d("FileUploadUtil", "what = $what, code = $code, info = $info")
        }

        // The SDK is told 1 when the network is available and 0 when it is not, errorCode and
        // tryCount are ignored, and a supported PatchProxy result is returned instead, cast to
        // Int.
        override fun objectUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
            val result = PatchProxy.proxy(arrayOf(errorCode, tryCount), this, changeQuickRedirect, false, 7921)
            if (result.isSupported) {
                return result.result as Int
            } else {
                return if (NetworkUtils.isNetworkAvailable(ContextUtils.getAppContext())) 1 else 0
            }
        }
    }

    /**
     * Settings are fixed here once per instance, the listener is attached before any upload is set
     * up, and setOpenBoe follows the app's test-environment flag.
     */
    init {
        uploader = try {
            BDObjectUploader()
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

        uploader?.setUploadDomain("uploader.example")
        uploader?.setSocketNum(1)
        uploader?.setSliceRetryCount(2)
        uploader?.setFileRetryCount(1)
        uploader?.setNetworkType(404, 1)

        uploader?.setEnableHttps(1)
        uploader?.setListener(uploadListener)
        uploader?.setOpenBoe(AppUtils.getAppHelper().isTestEnv())

    }

    fun uploadFiles(
        accessKeyId: String,
        accessKeySecret: String,
        authToken: String,
        spaceName: String,
        fileArray: Array<String>
    ) {
        if (PatchProxy.proxy(
                arrayOf(accessKeyId, accessKeySecret, authToken, spaceName, fileArray),
                this,
                changeQuickRedirect,
                false,
                7923
            ).isSupported
        ) {
            return
        }
        // Only 1 to 9 paths are accepted, so for example 10 paths show the limit toast and no path
        // or credential reaches the SDK.
        if (fileArray.isEmpty() || fileArray.size > 9) {
            ToastUtils2.showToast(ContextUtils.getAppContext().getString(R.string.lynx_file_upload_limit_tv))
            return
        }
        // This step only configures the SDK, and the transfer begins when start is called.
        uploader?.setFilePath(fileArray.size, fileArray)
        uploader?.setTopAccessKey(accessKeyId)
        uploader?.setTopSecretKey(accessKeySecret)
        uploader?.setTopSessionToken(authToken)
        uploader?.setSpaceName(spaceName)
    }

    fun start() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7925).isSupported) {
            return
        }
        uploader?.start()
    }

    /**
     * The notify handler also calls this on codes 0 and 2, so queued events are flushed whenever
     * the uploader closes there.
     */
    fun close() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7929).isSupported) {
            return
        }
        uploader?.close()
        flushEvents()
    }

    private fun flushEvents() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7922).isSupported) {
            return
        }
        // Each popped record is sent with its event field as the name, entries that are not JSON
        // objects are skipped, and an exception in one entry is printed without stopping the rest.
        val eventArray = UploadEventManager.instance.popAllEvents()
        if (eventArray != null) {
            var i = 0
            val length = eventArray.length()
            while (i < length) {
                try {
                    val jsonObject = eventArray.optJSONObject(i)
                    ALog.d("FileUploadUtil", "jsonObject : ${jsonObject?.toString()}")
                    val eventName = jsonObject?.optString("event")
                    if (jsonObject != null && eventName != null) {
                        CommonLogEventHelper.sendEvent(eventName, jsonObject)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                i++
            }
        }
    }

    fun setListener(listener: FileUploadListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 7924).isSupported) {
            return
        }
        this.listener = listener
    }

    /**
     * The value is passed straight to the SDK's setServerParameter.
     */
    fun setServerParameter(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 7926).isSupported) {
            return
        }
        uploader?.setServerParameter(value)
    }

    interface FileUploadListener {
        fun onProgressStart(fileIndex:Int)
        fun onProgressUpdate(progress: Long, fileIndex:Int)
        fun onUploadComplete(storeUri: String, fileIndex:Int)
        fun onUploadError(fileIndex:Int)
        fun onUploadFail(fileIndex:Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the PatchProxy result when the call is supported, otherwise a new instance with
         * its own SDK uploader.
         */
        fun newInstance(): FileUploader {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7918)
            if (result.isSupported) {
                return result.result as FileUploader
            } else {
                return FileUploader()
            }
        }
    }
}
