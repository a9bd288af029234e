/*
 * Pairs the image file to preview with its capture-result callback.
 */
package com.dalralor.entrance.ocr

import com.dalralor.ocr.preview.AbsPreviewFragment
import java.io.File

class OcrPreviewParams(
    val file: File,
    val callback: AbsPreviewFragment.CaptureCallback
)
