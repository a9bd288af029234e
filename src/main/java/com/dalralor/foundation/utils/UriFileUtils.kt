package com.dalralor.foundation.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

/**
 * Turns a picked content Uri into a file the app can open by path.
 */
object UriFileUtils {

    /**
     * A file Uri is its own file; any other Uri's content is copied into the cache directory under
     * its display name. Null when the content cannot be read.
     */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        if (uri.scheme == "file") {
            return uri.path?.let { File(it) }
        }
        val resolver = context.contentResolver
        // Used when the provider gives no display name: the Uri's last segment, else picked_file.
        var name = uri.lastPathSegment ?: "picked_file"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0)
            }
        }
        // File(name).name keeps only the last path part, so a display name with slashes still
        // lands in the picked directory.
        val target = File(File(context.cacheDir, "picked"), File(name).name)
        return try {
            target.parentFile?.mkdirs()
            // The input is opened before the target, so a null stream leaves no empty file behind.
            val input = resolver.openInputStream(uri) ?: return null
            // A copy under the same name overwrites the earlier one.
            input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
            target
        } catch (e: IOException) {
            null
        }
    }
}
