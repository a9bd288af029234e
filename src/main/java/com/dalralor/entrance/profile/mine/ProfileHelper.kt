/*
 * Copies an image chosen by the user, given as a content Uri, into a new timestamped .jpg file
 * owned by the app. It returns that file, or null when the copy throws. The destination is the
 * app's external Pictures directory when external storage reports MEDIA_MOUNTED, and internal
 * filesDir otherwise. Bytes are copied unchanged through a 1024-byte buffer, and the streams are
 * closed in finally on both the success path and the failure path.
 */
package com.dalralor.entrance.profile.mine

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MiscUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ProfileHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // 将选中的图片复制到应用目录下，作为头像文件
    suspend fun copyToAvatarFile(context: Context, uri: Uri): File? {
        // If the patch proxy reports isSupported, its result is returned as File? and nothing is
        // copied.
        val result = PatchProxy.proxy(arrayOf<Any?>(context, uri), this, changeQuickRedirect, false, 2789)
        if (result.isSupported) {
            return result.result as File?
        }
        val destination: File
        // The name has one-second resolution, so two calls within the same second pick the same
        // file, and FileOutputStream truncates it.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val imageFileName = "AVATAR_DEFAULT_$timeStamp.jpg"
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            destination =
                File(ContextUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName)
        } else {
            destination =
                File(ContextUtils.getAppContext().filesDir, imageFileName)
        }
        var pfd: ParcelFileDescriptor? = null
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            pfd = context.contentResolver.openFileDescriptor(uri, "r")
            fis = FileInputStream(pfd?.fileDescriptor)
            fos = FileOutputStream(destination)
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of stream, or else the count actually read. That count can be
            // under 1024, so only length bytes are written.
            while (fis.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
                fos.flush()
            }

        } catch (e: Exception) {
            // Any exception while opening the Uri or copying ends in a null return instead of
            // propagating.
            e.printStackTrace()
            return null
        } finally {
            // This sits in finally, so the input and output streams are closed on the null-return
            // path too.
            MiscUtils.runSafely {
                fis?.close()
                fos?.close()
            }
        }
        return destination;
    }

}
