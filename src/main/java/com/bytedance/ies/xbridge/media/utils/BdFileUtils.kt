package com.bytedance.ies.xbridge.media.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object BdFileUtils {
    /**
     * The file path behind [uri]: a file uri's own path, or the data column the content provider
     * answers for a content uri; null when the uri names no file.
     */
    @JvmStatic
    fun convertUriToPath(context: Context, uri: Uri): String? {
        return when (uri.scheme) {
            // A uri with no scheme, such as a bare "/x/a.jpg", is taken as a file path.
            null, ContentResolver.SCHEME_FILE -> uri.path
            // Null when the provider returns no cursor or no row. A provider without the data
            // column makes getColumnIndexOrThrow throw. use closes the cursor either way.
            ContentResolver.SCHEME_CONTENT -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
            else -> null
        }
    }
}
