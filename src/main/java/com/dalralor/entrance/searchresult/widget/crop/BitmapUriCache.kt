/*
 * Caches decoded bitmaps by Uri, decoding through the application's content resolver only on the
 * first request for each Uri. recycleAll later recycles and removes every entry in a coroutine
 * that takes the same object lock as loadBitmap.
 */
package com.dalralor.entrance.searchresult.widget.crop

import android.graphics.Bitmap
import android.net.Uri
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.FileUtils2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BitmapUriCache {
    private val bitmapCache =  HashMap<Uri, Bitmap?>()

    @Synchronized
    fun recycleAll() {
        // Recycling runs later in a coroutine, under the same lock that loads use.
        GlobalScope.launch {
            synchronized(BitmapUriCache) {
                bitmapCache.values.forEach { it?.recycle() }
                bitmapCache.clear()
            }
        }
    }

    @Synchronized
    suspend fun loadBitmap(uri: Uri?): Bitmap? {
        if (uri == null) return null
        // A null decode result is stored but still falls through the elvis, so that Uri is decoded
        // again on the next request.
        return bitmapCache[uri] ?: run {
            val contentResolver = BaseApplication.getInstance().contentResolver
            FileUtils2.decodeBitmapFromUri(contentResolver, uri).also {
                bitmapCache[uri] = it
            }
        }
    }
}
