package com.dalralor.entrance.ocr

import android.os.ParcelFileDescriptor
import com.dalralor.foundation.luban.InputStreamProvider
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * An image file handed to the compressor.
 */
class OcrCompressSource(private val file: File) : InputStreamProvider {
    /**
     * Null when the file is gone; each call opens a new stream, which the caller closes.
     */
    override fun openInputStream(): InputStream? = if (file.exists()) FileInputStream(file) else null

    override fun getPath(): String? = file.path

    /**
     * Read-only, and null for a missing file, like the stream.
     */
    override fun openFileDescriptor(): ParcelFileDescriptor? =
        if (file.exists()) ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) else null
}
