/*
 * Turns ImageUploader's listener callbacks into a result for a suspended coroutine: the caller
 * passes its Continuation, and success or failure resumes it. Progress and byte callbacks are left
 * empty. A Continuation may be resumed only once, so the uploader must not report both success and
 * failure for one upload.
 */
package com.dalralor.entrance.searchresult

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.imageloader.ImageUploader
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes the waiting coroutine with the stored uri, or with null when the upload fails.
class UploadCallback(private val continuation: Continuation<String?>): ImageUploader.UploadListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onUploadSuccess(storeUri: String, percent: Int) {
        // When the proxy reports the call as supported, the method returns without resuming the
        // continuation.
        if (PatchProxy.proxy(arrayOf(storeUri, percent), this, UploadCallback.changeQuickRedirect, false, 1108).isSupported) return

        continuation.resume(storeUri)
    }

    override fun onBytesUploaded(bytes: Long, todo: Int) {}

    override fun onUploadProgress(percent: Int) {}

    override fun onUploadFailed(percent: Int) {
        if (PatchProxy.proxy(arrayOf(percent), this, UploadCallback.changeQuickRedirect, false, 1107).isSupported) return

        // The cast gives resume the nullable String type, so the waiting caller receives null as
        // the failure signal.
        continuation.resume(null as String?)
    }
}
