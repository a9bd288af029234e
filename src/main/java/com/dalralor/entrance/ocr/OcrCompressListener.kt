package com.dalralor.entrance.ocr

import android.net.Uri
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.luban.OnCompressListener
import java.io.File

/**
 * Logs how the compression of the photo at the Uri ended.
 */
class OcrCompressListener(private val uri: Uri) : OnCompressListener {
    /**
     * Nothing is logged at start.
     */
    override fun onStart() {
    }

    /**
     * Only logs: the compressed file is not handed on from here.
     */
    override fun onSuccess(file: File) {
        ALog.d("OcrCompressListener", "compressed $uri to ${file.path}, size = ${file.length()}")
    }

    override fun onError(e: Throwable) {
        ALog.e("OcrCompressListener", "compress $uri failed: ${e.message}")
    }
}
