package com.dalralor.ocr.response

/**
 * The text read from a cropped image, under the key of the OCR request that read it.
 */
data class OCRResponseEntity(val key: String, val result: String)
