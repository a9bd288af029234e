package com.dalralor.foundation.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes a bitmap into a file as a JPEG at full quality.
 */
object BitmapFileSaver {

    /**
     * Returns the file, or null when there is none or it cannot be opened for writing.
     */
    fun saveBitmap(bitmap: Bitmap, file: File?): File? {
        if (file == null) return null
        return try {
            // Creates missing parent directories; a file that still cannot be opened fails below
            // with an IOException.
            file.parentFile?.mkdirs()
            // Quality 100 is JPEG's highest; JPEG keeps no alpha channel.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: IOException) {
            null
        }
    }
}
