/*
 * Reads a content URI's size and display name, then copies its bytes into an app cache folder so
 * the file can be uploaded. It also starts camera and file-picker activities and makes a
 * timestamped path for a captured photo. Every metadata read goes through query, which asks a
 * privacy behavior reporter whether the real ContentResolver query may run and reports the
 * outcome. getUploadTempDir is shared state on disk: getTmpUploadFile places copies there and
 * clearUploadCache empties it. When external cache is unavailable, the internal cacheDir is used
 * instead, and clearUploadCache then leaves it alone because of its name check.
 */
package com.dalralor.lynx.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup
import com.bytedance.privacy.toolkit.config2.FrequencyCache
import com.bytedance.privacy.toolkit.report.BehaviorReporter
import com.bytedance.privacy.toolkit.report.UriQueryInterceptor
import com.bytedance.privacy.toolkit.scene.SceneManager
import com.bytedance.privacy.toolkit.utils.HookLog
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MiscUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

object ImageUploadUtils {
    @Proxy
    @TargetClass
    @JvmStatic
    fun query(resolver: ContentResolver, uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // A pair whose second value is 0 bypasses all reporting and runs the plain query;
        // otherwise first and second are passed on to the event report.
        val pair = UriQueryInterceptor.parseUriTarget(uri)

        // no privacy issue
        if (pair.second == 0) {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder)
        }

        // These defaults stay in effect if the reporter throws, so the finally block still has an
        // alarm flag, scene and label to report with.
        var privacyAlarm = PrivacyStrategy.getInstance().isAlarmEnabled()
        var scene = SceneManager.getInstance().getScene()
        var privacyFrom = "行为上报"
        var returnResult: Cursor? = null
        var isMethodValid = 0
        var originCalled = false
        var originReturned = false
        try {
            // In the returned triple, first nonzero allows the real query, second carries the
            // alarm flag and a source label, and a non-null third is a substitute Cursor that is
            // returned when the real query does not run.
            val behaviorReportResult = BehaviorReporter.report(pair.second, scene, "android.database.Cursor")
            privacyAlarm = behaviorReportResult.second.first
            privacyFrom = behaviorReportResult.second.second
            if (behaviorReportResult.third != null) {
                returnResult = behaviorReportResult.third!! as Cursor
            }

            // check permission allowed, call privacy api method
            if (behaviorReportResult.first != 0) {
                originCalled = true
                // A permitted real query overwrites any substitute Cursor taken from the report.
                returnResult = resolver.query(uri, projection, selection, selectionArgs, sortOrder)
                originReturned = true

                // check privacy api whether be valid
                isMethodValid = ApiConfigLookup.isValidReturn("android.database.Cursor", returnResult)
                if (isMethodValid == 1) {
                    FrequencyCache.recordCall(returnResult, behaviorReportResult.first, pair.second)
                }
            }
        } catch (th: Throwable) {
            if (th is SecurityException) {
                // SecurityException is rethrown so callers still see permission failures; any
                // other Throwable is logged. If the query had not run yet it runs now, and a
                // failure of the query itself is rethrown.
                throw th
            }
            HookLog.logError(th)
            if (!originCalled) {
                returnResult = resolver.query(uri, projection, selection, selectionArgs, sortOrder)
            } else if (!originReturned) {
                throw th
            }
        } finally {
            // report privacy event
            if (privacyAlarm) {
                // Running in finally means the event is reported on success, after a logged
                // failure, and before a rethrown exception leaves the method.
                PrivacyEventReporter.report("ContentResolver", pair.first, pair.second, scene, isMethodValid, privacyFrom)
            }
        }

        return returnResult
    }
    /**
     * Returns without doing anything when there is no activity, when external storage is not
     * mounted, or when no app can handle the capture intent.
     */
    fun openCamera(activity: Activity?, imageUri: Uri, requestCode: Int) {
        if (activity == null) {
            return
        }
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return
        }
        val intent = Intent()
        // On Android N and later the receiving camera app is given read access to imageUri through
        // this flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // This check avoids starting an intent that no installed activity can resolve.
        val list = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (list.isEmpty()) {
            return
        }
        MiscUtils.runSafely {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Tries externalCacheDir/tmpUpload, creating it if needed, and falls back to the internal
     * cacheDir when external cache is null or the folder could not be created.
     */
    private fun getUploadTempDir(): File {
        val externalCacheDir = ContextUtils.getAppContext().externalCacheDir
        var tmpDir: File? = null
        if (externalCacheDir != null) {
            tmpDir = File(externalCacheDir, "tmpUpload")
            tmpDir!!.mkdirs()
        }
        return if (tmpDir == null || !tmpDir!!.exists()) ContextUtils.getAppContext().cacheDir else tmpDir
    }

    /**
     * 创建保存照片的文件
     */
    fun createImageFile(): File {
        val storageDir: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            ContextUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        } else {
            File(ContextUtils.getAppContext().filesDir, Environment.DIRECTORY_PICTURES)
        }
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs()
        }
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        val time = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileName = "IMG_" + time
        // If getExternalFilesDir returned null, the parent is null and the result is a bare
        // relative File named only by the file name.
        return File(storageDir, "$fileName.jpg")
    }

    fun clearUploadCache() {
        val dir = getUploadTempDir()
        // Only the external tmpUpload folder passes this check, so a fallback to cacheDir is never
        // emptied; a child that is a non-empty directory is not removed by delete.
        if (dir.isDirectory && dir.exists() && dir.name == "tmpUpload") {
            val children = dir.list()
            if (children != null) {
                for (child in children) {
                    File(dir, child).delete()
                }
            }
        }
    }

    /**
     * Returns 0 for a null uri, a null cursor, or any exception while reading. The result of
     * moveToFirst is not checked, so an empty cursor only ends in 0 through the catch block.
     */
    fun getFileSize(uri: Uri?): Long {
        if (uri == null) return 0
        var cursor: Cursor? = null
        try {
            cursor = query(ContextUtils.getAppContext().contentResolver, uri, null, null, null, null)
            if (cursor == null) return 0
            val columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            val size = cursor.getLong(columnIndex)
            return size
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * Returns "" when the name cannot be read. If getString yields null, Kotlin's null check on
     * the String assignment throws, which is caught, and result stays "".
     */
    private fun getFileName(uri: Uri?): String {
        if (uri == null) return ""
        var result = ""
        var cursor: Cursor? = null
        try {
            cursor = query(ContextUtils.getAppContext().contentResolver, uri, null, null, null, null)
            if (cursor == null) return ""
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            result = cursor.getString(nameIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * An empty display name resolves to the temp folder itself, so a later copy to that path fails
     * and copyUriToTmpFile returns null.
     */
    fun getTmpUploadFile(uri: Uri?): File {
        val tmpFileName = getFileName(uri)
        // keep only the last path segment so a provider's display name cannot leave the upload dir
        val tmpFile = File(getUploadTempDir(), File(tmpFileName).name)
        return tmpFile
    }

    // 拷贝文件到应用缓存目录
    suspend fun copyUriToTmpFile(uri: Uri?): File? {
        if (uri == null) {
            return null
        }
        // The name lookup through query happens on the caller's dispatcher, before the switch to
        // IO.
        val tmpUploadFile = getTmpUploadFile(uri)
        return withContext(Dispatchers.IO) {
            var ios: FileInputStream? = null
            var fos: FileOutputStream? = null
            // Data is copied in 1024-byte chunks, and the output is flushed after each chunk.
            var bytes = ByteArray(1024)
            try {
                // A null descriptor makes the stream constructor throw; the error is logged and
                // null is returned.
                ios = FileInputStream(ContextUtils.getAppContext().contentResolver.openFileDescriptor(uri, "r")?.getFileDescriptor())
                fos = FileOutputStream(tmpUploadFile)
                var length = ios.read(bytes)
                while (length != -1) {
                    fos.write(bytes, 0, length)
                    fos.flush()
                    length = ios.read(bytes)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            } finally {
                MiscUtils.runSafely {
                    ios?.close()
                    fos?.close()
                }
            }
            // The copied file is returned only when the whole loop finished without an exception.
            tmpUploadFile
        }
    }

    /**
     * 打开系统文件选择器
     */
    fun openFilePicker(activity: Activity?, requestCode: Int, acceptType: String = "") {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(if(acceptType.isNullOrEmpty()) "*/*" else acceptType);

        MiscUtils.runSafely {
            activity?.startActivityForResult(intent, requestCode)
        }
    }
}
