package com.dalralor.foundation.utils

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the whole content behind a Uri as UTF-8 text; null when the resolver opens no stream.
 */
object UriTextReader {
    suspend fun read(resolver: ContentResolver, uri: Uri): String? = withContext(Dispatchers.IO) {
        // Reads the whole content into memory at once and closes the stream afterwards.
        resolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
