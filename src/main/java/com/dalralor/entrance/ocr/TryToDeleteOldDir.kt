/*
 * Deletes each entry of the OCR directory whose name differs from today's yyyy-MM-dd date, so only
 * today's folder survives. A failing delete is skipped and the loop continues.
 */
package com.dalralor.entrance.ocr

import com.dalralor.foundation.utils.FileUtils2
import java.text.SimpleDateFormat
import java.util.Locale

private suspend fun tryToDeleteOldDir() {
    val file = OCRViewModel.getOCRDir()
    val format =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
    file.list()?.forEach { name ->
        try {
            if (name != format) {
                FileUtils2.deleteDirectory("${file.path}/$name")
            }
        } catch (th: Throwable) {
            //ignore
        }
    }
}
