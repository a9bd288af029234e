/*
 * Represents one page by its index in a document handle shared with PdfiumDocument. The
 * constructor's call runs first, then size queries, rendering and close each pass that handle and
 * index to the same PdfiumCore.
 */
package com.dalralor.reader.pdf.renderer

import android.graphics.Bitmap
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import com.dalralor.reader.pdf.PdfPage

class PdfiumPage(
    private val pdfiumCore: PdfiumCore,
    private val pdfDocument: PdfDocument,
    private val pageIndex: Int,
) : PdfPage {

    init {
        // Opens the page in the native document before it is measured or rendered
        pdfiumCore.a(pdfDocument, pageIndex)
    }

    override fun getPageWidth(): Int {
        return pdfiumCore.c(pdfDocument, pageIndex)
    }

    override fun getPageHeight(): Int {
        return pdfiumCore.d(pdfDocument, pageIndex)
    }

    override fun render(bitmap: Bitmap) {
        // Passes zero offsets and the bitmap's own width and height.
        pdfiumCore.a(pdfDocument, bitmap, pageIndex, 0, 0, bitmap.width, bitmap.height)
    }

    override fun close() {
        pdfiumCore.b(pdfDocument, pageIndex)
    }

}
