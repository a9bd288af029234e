/*
 * Decodes a downloaded image file into a bitmap and hands it to the share SDK callback. If
 * decoding gives null, or the callback is null, nothing is reported.
 */
package com.dalralor.share

import android.graphics.BitmapFactory
import com.bytedance.ug.sdk.share.api.a.a
import com.dalralor.imageloader.FileCallback
import java.io.File

internal class ShareImageCallback(private val callback: a?) : FileCallback {
    override fun onFileReady(file: File) {
        val bmap = BitmapFactory.decodeFile(file.path)
        if (bmap != null) {
            callback?.a(bmap)
        }
    }
}
