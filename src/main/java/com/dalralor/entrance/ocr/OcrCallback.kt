package com.dalralor.entrance.ocr

/**
 * Lifecycle events forwarded from the OCR page, and the crop panel's buttons: take the photo again
 * (capture), go back to the camera (retake), confirm the crop.
 */
interface OcrCallback {
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onCapture()
    fun onRetake()
    fun onConfirm()
}
