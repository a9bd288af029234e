/*
 * A closeable page that reports its size and renders into a bitmap.
 */
package com.dalralor.reader.pdf

import android.graphics.Bitmap
import java.io.Closeable

interface PdfPage : Closeable {

    fun getPageWidth(): Int
    fun getPageHeight(): Int

    fun render(bitmap: Bitmap)
}
