package com.dalralor.foundation.utils

import android.graphics.Bitmap
import android.net.Uri
import com.dalralor.foundation.BaseApplication
import com.ss.android.agilelogger.ALog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves an image (a content Uri or a bitmap) into a file of the app's own storage.
 */
object ImageFileUtils {

    /**
     * Copies what the Uri points at into the file; null when it cannot be read or written.
     */
    suspend fun saveUriToFile(uri: Uri, file: File): File? {
        // Runs the copy on the IO dispatcher, so callers may call this from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                val resolver = BaseApplication.requireInstance().contentResolver
                // A null stream makes the result null, and no directory or file is created then.
                resolver.openInputStream(uri)?.use { input ->
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { output ->
                        FileUtils2.copyStream(input, output)
                    }
                    file
                }
            } catch (e: IOException) {
                // An unreadable Uri or a failed write is logged and gives null.
                ALog.e("ImageFileUtils", "saveUriToFile", e)
                null
            } catch (e: SecurityException) {
                ALog.e("ImageFileUtils", "saveUriToFile", e)
                null
            }
        }
    }

    /**
     * Writes the bitmap into the file as a JPEG; null when there is no bitmap or it cannot be written.
     */
    suspend fun saveBitmapToFile(bitmap: Bitmap?, file: File): File? {
        // Checked before switching dispatchers, so a null bitmap returns at once.
        bitmap ?: return null
        return withContext(Dispatchers.IO) {
            BitmapFileSaver.saveBitmap(bitmap, file)
        }
    }
}
