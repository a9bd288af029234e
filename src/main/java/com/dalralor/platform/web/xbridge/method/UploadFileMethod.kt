/*
 * Runs a bridge upload: it checks the file path, joins any request headers into one key=value
 * string for the uploader, requires the resolved context to be a BulletActivity, then sets a
 * listener and starts the upload. Bad input fails at once with code -3 or 0. Otherwise the caller
 * hears back once from the listener, either onSuccess with the stored URI or onFailure with code
 * 0. The headers reach the uploader before the activity check, and the listener is set before
 * uploadFile is called.
 */
package com.dalralor.platform.web.xbridge.method

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.getString
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.lynx.bullet.BulletActivity
import com.dalralor.platform.image.ElFileUploader
import com.dalralor.platform.web.xbridge.file.FileUploadParams
import com.dalralor.platform.web.xbridge.file.UriResult
import com.dalralor.platform.web.xbridge.method2.BaseUploadFileMethod
import com.dalralor.platform.web.xbridge.method2.BaseUploadFileMethod.UploadFileCallback
import com.dalralor.platform.web.xbridge.utils.FileUploader.FileUploadListener

class UploadFileMethod : BaseUploadFileMethod() {
    /**
     * One uploader is created per method instance and shared by every doUploadFile call on it.
     */
    private val uploader = ElFileUploader.createUploader();

    override fun doUploadFile(
        params: FileUploadParams,
        callBack: UploadFileCallback,
        type: XBridgePlatformType
    ) {
        // When PatchProxy reports the call as supported, the method returns before any of its own
        // logic and the callback is not called here.
        if (PatchProxy.proxy(arrayOf(params, callBack, type), this, changeQuickRedirect, false, 7896)
                .isSupported
        ) {
            return
        }
        ALog.d("XLUploadFileMethod", "params = $params")
        val url = params.filePath
        val headers = params.header
        params.params

        // An empty path fails with code -3 before anything reaches the uploader.
        if (url.isEmpty()) {
            callBack.onFailure(-3, "Invalid param")
            return
        }

        // Pairs are joined with & in iterator order, for example {a:1, b:2} becomes a=1&b=2, and
        // with a null header map setUploaderValue is never called.
        if (headers != null) {
            var value = "";
            val keySet = headers.keyIterator()
            while (keySet.hasNextKey()) {
                val itemKey = keySet.nextKey();
                if (value.isNotEmpty()) value += "&"
                value += "$itemKey=${headers.getString(itemKey)}"
            }
            uploader.setUploaderValue(value)
        }

        // Any context that is not a BulletActivity, or none at all, fails with code 0.
        val activity =
            resolve(Context::class.java) as? BulletActivity
        if (activity == null) {
            callBack.onFailure(0, "activity is null")
            return
        }
        //先上传图片再回调
        uploader.setListener(object : FileUploadListener {

            // Start and progress events are dropped, so the bridge caller only learns the final
            // outcome.
            override fun onProgressStart(fileIndex: Int) {
            }

            override fun onProgressUpdate(progress: Long, fileIndex: Int) {
            }

            // A success toast is shown, then the stored URI is returned in a UriResult, and
            // fileIndex is not used.
            override fun onUploadComplete(storeUri: String, fileIndex: Int) {
                if (PatchProxy.proxy(arrayOf(storeUri, fileIndex), this, changeQuickRedirect, false, 7894).isSupported) {
                    return
                }
                val result = UriResult()
                result.uri = storeUri
                ToastUtils2.showToast("上传成功")
                callBack.onSuccess(result)
            }

            // onUploadError and onUploadFail report the same code 0 and message, so the caller
            // cannot tell them apart.
            override fun onUploadError(fileIndex: Int) {
                if (PatchProxy.proxy(arrayOf(fileIndex), this, changeQuickRedirect, false, 7893).isSupported) {
                    return
                }
                callBack.onFailure(0, "failed upload")
            }

            override fun onUploadFail(fileIndex: Int) {
                if (PatchProxy.proxy(arrayOf(fileIndex), this, changeQuickRedirect, false, 7895).isSupported) {
                    return
                }
                callBack.onFailure(0, "failed upload")
            }
        })
        uploader.uploadFile(url)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
