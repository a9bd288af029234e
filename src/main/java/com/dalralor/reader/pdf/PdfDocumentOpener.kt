/*
 * Opens a file read-only as a parcel file descriptor and wraps it in a PdfiumDocument; the caller
 * owns and closes the returned document.
 */
package com.dalralor.reader.pdf

import android.os.ParcelFileDescriptor
import com.dalralor.reader.pdf.renderer.PdfiumDocument
import java.io.File
import java.io.IOException

object PdfDocumentOpener {
    @JvmStatic
    @Throws(IOException::class)
    fun openDocument(
        file: File
    ): PdfDocument {
        val parcelFileDescriptor = ParcelFileDescriptor
            .open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        return PdfiumDocument(parcelFileDescriptor)
    }
}
