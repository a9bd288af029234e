/*
 * Bridges an ImageUploader upload to a suspended coroutine: onUploaded resumes the continuation
 * with the store URI, onFailure resumes it with null, and completion and progress events leave it
 * untouched.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.imageloader.ImageUploader
import kotlin.coroutines.Continuation

/**
 * 图片上传回调
 */
class ImageLoadCallback(private val continuation : Continuation<Any?>): ImageUploader.UploadCallback {
    /**
     * Shared by all instances and passed to each PatchProxy check below.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun onComplete(errorCode: Int) {

    }

    override fun onFailure(errorCode: Int) {
        // When PatchProxy reports the call as supported, the method returns without resuming the
        // continuation.
        if (PatchProxy.proxy(
                arrayOf<Any>(errorCode),
                this,
                changeQuickRedirect,
                false,
                3955
            ).isSupported
        ) {
            return
        }
        // Resumes with success(null) rather than an exception, so the awaiting caller sees a
        // failed upload as a null result.
        continuation.resumeWith(Result.success(null))
    }

    override fun onProgress(progress: Long, errorCode: Int) {

    }

    override fun onUploaded(storeUri: String, errorCode: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(storeUri, errorCode),
                this,
                changeQuickRedirect,
                false,
                3956
            ).isSupported
        ) {
            return
        }
        continuation.resumeWith(Result.success(storeUri))
    }

}
