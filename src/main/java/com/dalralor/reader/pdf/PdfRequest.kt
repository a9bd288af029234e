/*
 * A value type naming one page of a file and the bitmap size to render it at; equality and hashing
 * both use all four fields.
 */
package com.dalralor.reader.pdf

import java.io.File

class PdfRequest(
    val file: File,
    val pageIndex: Int,
    val bitmapWidth: Int,
    val bitmapHeight: Int
) {
    override fun equals(other: Any?): Boolean {
        return if(this === other){
            true
        } else {
            other is PdfRequest
                    && file == other.file
                    && pageIndex == other.pageIndex
                    && bitmapWidth == other.bitmapWidth
                    && bitmapHeight == other.bitmapHeight
        }
    }

    /**
     * Equal requests give equal hashes, so requests work as map or set keys.
     */
    override fun hashCode(): Int {
        var result = file.hashCode()
        // For hash h of the file, page 2 at 100x50 gives ((31h+2)*31+100)*31+50, with Int overflow
        // wrapping.
        result = 31 * result + pageIndex
        result = 31 * result + bitmapWidth
        result = 31 * result + bitmapHeight
        return result
    }

    override fun toString(): String {
        return "PdfRequest(file=" + file + ", pageIndex=" + pageIndex + ", bitmapWidth=" + bitmapWidth + ", bitmapHeight=" + bitmapHeight + ")"
    }

}
