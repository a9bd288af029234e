/*
 * Receives camera and crop display requests, plus notices that a step advanced, was skipped or
 * failed.
 */
package com.dalralor.entrance.ocr

interface OcrStepListener {
    fun onShowCamera()
    fun onShowCrop()
    fun onStepChanged(nextStep: Int)
    fun onStepSkipped(consumedStep: Int)
    fun onStepFailed(consumedStep: Int, message: String)
}
