/*
 * Helpers for app file work: resolving app directory paths, reading content URIs as Base64 text,
 * bitmaps or strings, checking whether a URI decodes as an image or a file begins with a zip
 * signature, copying assets to disk, and deleting files or whole directory trees. The suspend
 * helpers move blocking reads onto the IO dispatcher with withContext, and copyAssetDir streams
 * each asset through copyStream. Most methods catch exceptions and report failure as null, false,
 * an empty string or an empty pair instead of throwing. delete picks deleteFile or
 * deleteDirectory, and deleteDirectory recurses through both, logging each failure.
 */
package com.dalralor.foundation.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Base64

import androidx.exifinterface.media.ExifInterface

import com.bytedance.common.utility.io.IoUtils
import com.bytedance.utils.commonutils.BaseUtils
import com.ss.android.agilelogger.ALog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils2 : BaseUtils() {
    fun getFilesDirPath(context: Context): String {
        return context.filesDir.absolutePath
    }

    fun getCacheDirPath(context: Context): String {
        return context.cacheDir.absolutePath
    }

    /**
     * Returns the Base64 text without line breaks, paired with the raw byte count. When the
     * resolver gives no stream, the result is an empty string and 0, so callers can test the
     * count. The whole content is held in memory at once.
     */
    fun encodeUriToBase64(resolver: ContentResolver, uri: Uri): Pair<String, Int> {
        // The stream returned by openInputStream is read fully and closed here.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        return if (bytes == null) Pair("", 0) else Pair(Base64.encodeToString(bytes, Base64.NO_WRAP), bytes.size)
    }

    /**
     * Decodes the full image on the IO dispatcher. Any failure to open or decode is swallowed and
     * yields null. The descriptor is declared outside withContext so the finally block can close
     * it whether or not decoding succeeded.
     */
    suspend fun decodeBitmapFromUri(resolver: ContentResolver, uri: Uri): Bitmap? {
        var fileDescriptor: ParcelFileDescriptor? = null
        return withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            try {
                fileDescriptor = resolver.openFileDescriptor(uri, "r")
                val fileDescriptor2 = fileDescriptor
                bitmap = BitmapFactory.decodeFileDescriptor(if (fileDescriptor2 == null) null else fileDescriptor2.fileDescriptor)
            } catch (e: Exception) {
            } finally {
                try {
                    fileDescriptor?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            bitmap
        }
    }

    /**
     * Tells whether the URI's content can be read as an image without allocating pixels. Any
     * exception while opening or decoding gives false, and the descriptor is always closed in
     * finally.
     */
    suspend fun isValidImageUri(resolver: ContentResolver, uri: Uri): Boolean {
        var descriptor: ParcelFileDescriptor? = null
        return withContext(Dispatchers.IO) {
            try {
                descriptor = resolver.openFileDescriptor(uri, "r")
                val fileDescriptor = descriptor
                val outRect = Rect()
                val options = BitmapFactory.Options()
                // Only the image bounds are decoded
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFileDescriptor(fileDescriptor?.fileDescriptor, outRect, options)
                val i = options.outWidth
                // With inJustDecodeBounds set, BitmapFactory sets outWidth to -1 when it cannot
                // decode the header, so a -1 in either dimension means the content is not a
                // readable image; a 640x480 JPEG gives 640 and 480 and returns true.
                !(i == -1 || options.outHeight == -1)
            } catch (e: Exception) {
                false
            } finally {
                try {
                    descriptor?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Runs the blocking encodeUriToBase64 on the IO dispatcher, with the same empty-pair result on
     * a missing stream.
     */
    suspend fun encodeUriToBase64Async(resolver: ContentResolver, uri: Uri): Pair<String, Int> {
        return withContext(Dispatchers.IO) {
            encodeUriToBase64(resolver, uri)
        }
    }

    suspend fun copyStream(
        input: InputStream,
        output: OutputStream,
    ) {
        // Copies in 2048-byte chunks until read stops returning a positive count; neither stream
        // is flushed or closed here, so the caller owns both.
        withContext(Dispatchers.IO) {
            val buffer = ByteArray(2048)
            var read = input.read(buffer)

            while (read > 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
        }
    }


    /**
     * Returns the image rotated by its EXIF orientation plus the caller's extra angle, or null
     * when the URI cannot be opened as a descriptor or a stream, or when decoding throws.
     */
    fun decodeRotatedBitmap(resolver: ContentResolver, uri: Uri, angle: Int): Bitmap? {
        var descriptor: ParcelFileDescriptor? = null
        var inputStream: InputStream? = null
        return try {
            descriptor = resolver.openFileDescriptor(uri, "r") ?: return null
            val fileDescriptor = descriptor.fileDescriptor ?: return null

            // EXIF is read from a second handle opened separately from the descriptor used for
            // pixels, and that stream is kept in inputStream so finally can close it.
            val exifAngle = resolver.openInputStream(uri)?.let { input ->
                inputStream = input
                ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    .let {
                        // Only the three plain rotations map to degrees; mirrored, transposed or
                        // missing orientations all fall to 0.
                        when (it) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                    }
            } ?: return null

            val originalBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            // Example: EXIF ROTATE_90 with angle 180 gives a 270-degree rotation; the true filter
            // flag in createBitmap smooths the resampled pixels.
            val matrix = Matrix().apply { postRotate((exifAngle + angle).toFloat()) }

            Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // runCatching keeps a failing close from replacing the returned bitmap or null.
            runCatching { descriptor?.close() }
            runCatching { inputStream?.close() }
        }
    }


    /**
     * Copies one asset to targetPath in 1 KB chunks on the caller's dispatcher, overwriting any
     * existing file. A null name throws at !! and is caught like every other failure, which is
     * only printed, so the caller cannot tell whether the copy succeeded.
     */
    suspend fun copyAsset(
        context: Context,
        assetsFileName: String?,
        targetPath: String,
    ) {

        val assetsManager: AssetManager = context.assets
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = assetsManager.open(assetsFileName!!)
            outputStream = FileOutputStream(targetPath)
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            outputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {
            }
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Copies every entry listed under an asset directory into targetDirPath, skipping targets
     * whose MD5 already matches the asset so unchanged files are not rewritten. Failures for one
     * entry are swallowed and the loop moves on to the next.
     */
    suspend fun copyAssetDir(
        assetsDirName: String,
        targetDirPath: String,
    ) {
        val assetsManager: AssetManager = ContextUtils.getAppContext().assets

        var assetsFileNames: Array<String>? = null
        try {
            assetsFileNames = assetsManager.list(assetsDirName)
        } catch (e: Exception) {
        }
        // A listing that throws or returns null copies nothing.
        if (assetsFileNames == null) {
            return
        }

        for (assetsFileName in assetsFileNames) {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val targetFile = File(targetDirPath, assetsFileName)
                if (targetFile.exists()) {
                    val currentFileMD5 = UrlHasher.getFileMd5(targetFile)
                    // The asset is opened once only to hash it and closed by use; the copy below
                    // opens it again because hashing has read the stream through.
                    val assetsFileMd5 = assetsManager.open(assetsDirName + "/" + assetsFileName).use {
                        UrlHasher.getStreamMd5(it)
                    }
                    // An empty hash never counts as a match, so a target whose hash came back
                    // empty is copied again.
                    if (currentFileMD5 == assetsFileMd5 && currentFileMD5.isNotEmpty()) {
                        continue
                    }
                }
                inputStream = assetsManager.open(assetsDirName + "/" + assetsFileName)
                outputStream = FileOutputStream(targetFile)
                try {
                    copyStream(inputStream, outputStream)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            } finally {
                // Both streams are closed whether the copy finished, threw or was skipped before
                // opening them.
                IoUtils.closeQuietly(inputStream)
                IoUtils.closeQuietly(outputStream)
            }
        }
    }

    /**
     * A null result or any exception from the reader becomes an empty string, so an empty text and
     * a failed read look the same to callers.
     */
    suspend fun readUriAsString(resolver: ContentResolver, uri: Uri): String {
        return try {
            UriTextReader.read(resolver, uri) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private val zipLocalFileMagic = byteArrayOf(0x50, 0x4B, 0x03, 0x04)
    private val zipEndMagic = byteArrayOf(0x50, 0x4B, 0x05, 0x06)
    /**
     * Reads only the first four bytes and compares them with the two signatures in the fields
     * above; a null or missing path, a directory, or a file shorter than four bytes gives false.
     */
    fun isZipFile(file: File?): Boolean {
        if (file == null || !file.exists()) return false
        if (file.isDirectory) return false
        var inputStream: InputStream? = null
        return try {
            inputStream = FileInputStream(file)
            val buffer = ByteArray(4)
            val bytesRead = inputStream.read(buffer, 0, 4)
            if (bytesRead != 4) return false
            // 1. 正常zip文件头文件
            if (buffer.contentEquals(zipLocalFileMagic)) return true
            // 2. zip文件尾文件
            if (buffer.contentEquals(zipEndMagic)) return true
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Logs and returns false for a missing path; otherwise removes a single file or a whole
     * directory tree.
     */
    fun delete(delFile: String): Boolean {
        val file = File(delFile)
        if (!file.exists()) {
            ALog.e("FileUtils", "删除文件失败:" + delFile + "不存在！")
            return false
        }
        return if (file.isFile) deleteFile(delFile) else deleteDirectory(delFile)
    }

    fun deleteFile(filePathName: String): Boolean {
        val file = File(filePathName)
        if (file.exists() && file.isFile) {
            if (file.delete()) {
                return true
            }
            ALog.e("FileUtils", "删除单个文件" + filePathName + "失败！")
        } else {
            ALog.e("FileUtils", "删除单个文件失败：" + filePathName + "不存在！")
        }
        return false
    }

    /**
     * Deletes depth-first: each regular file through deleteFile, each subdirectory recursively,
     * stopping at the first failure and leaving the remaining entries and this directory in place;
     * only after every child is gone is the directory itself removed.
     */
    fun deleteDirectory(filePath: String): Boolean {
        var dirPath = filePath
        // The trailing separator only changes how the path reads in the log messages.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator
        }
        val dirFile = File(dirPath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            ALog.e("FileUtils", "删除目录失败：" + dirPath + "不存在！")
            return false
        }
        val listFiles = dirFile.listFiles()
        var flag = true
        // listFiles returns null on an I/O error; that case returns true without deleting the
        // directory.
        if (listFiles == null) {
            return true
        }
        for (file in listFiles) {
            if (file.isFile) {
                flag = deleteFile(file.absolutePath)
                if (!flag) {
                    break
                }
            } else if (file.isDirectory) {
                flag = deleteDirectory(file.absolutePath)
                if (!flag) {
                    break
                }
            }
        }
        if (!flag) {
            ALog.e("FileUtils", "删除目录失败！")
            return false
        } else if (dirFile.delete()) {
            return true
        } else {
            ALog.e("FileUtils", "删除目录：" + dirPath + "失败！")
            return false
        }
    }

    /**
     * Uses the cache directory path only when the files directory path comes back empty.
     */
    fun getFilesOrCacheDirPath(context: Context): String {
        val path = getFilesDirPath(context)
        return if (path.isNotEmpty()) path else getCacheDirPath(context)
    }
}
