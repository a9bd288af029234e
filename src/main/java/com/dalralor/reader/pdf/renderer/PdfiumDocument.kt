/*
 * Wraps one PdfiumCore and the document handle it returns for the given descriptor. The page
 * count, page opening and close calls all pass that handle back to the same core, and every page
 * shares both.
 */
package com.dalralor.reader.pdf.renderer

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.PdfiumCore
import com.dalralor.reader.pdf.PdfDocument
import com.dalralor.reader.pdf.PdfPage

class PdfiumDocument(val input: ParcelFileDescriptor) : PdfDocument {

    private val pdfiumCore = PdfiumCore()

    // Opens the native document from the file descriptor
    private val pdfDocument = pdfiumCore.b(input)

    /**
     * RGB_565 uses two bytes per pixel and has no alpha channel.
     */
    override val bitmapConfig: Bitmap.Config
        get() = Bitmap.Config.RGB_565

    override fun close() {
        pdfiumCore.b(pdfDocument)
    }

    override fun getPageCount(): Int {
        return pdfiumCore.a(pdfDocument)
    }

    override fun openPage(pageIndex: Int): PdfPage {
        return PdfiumPage(pdfiumCore, pdfDocument, pageIndex)
    }

}
