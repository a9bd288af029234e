package com.dalralor.entrance.ocr

/**
 * Lifecycle events forwarded from the OCR page.
 */
interface OcrPageCallback {
    fun onResume()
    fun onPause()
    fun onDestroy()
}
