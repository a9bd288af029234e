/*
 * A closeable PDF document that opens pages by index and reports its bitmap config.
 */
package com.dalralor.reader.pdf

import android.graphics.Bitmap
import java.io.Closeable

interface PdfDocument : Closeable {

    fun getPageCount(): Int
    val bitmapConfig: Bitmap.Config

    fun openPage(pageIndex: Int): PdfPage

}
