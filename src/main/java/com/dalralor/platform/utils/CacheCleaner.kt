/*
 * Measures and clears the app's disk caches: Fresco's main file cache, the internal cache
 * directory, the external cache directory when storage is mounted, extra paths registered by name,
 * and Cleanable items. computeCacheSize adds these up on the IO dispatcher. clearCache asks
 * ImageLoaderUtil to clear its caches and deletes the directories and registered paths.
 * getCacheSizeText formats the measured total for display, and showClearCacheDialog measures
 * first, asks for confirmation, clears, then measures again to choose its toast.
 */
package com.dalralor.platform.utils

import android.content.Context
import android.os.Environment
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.renrazo.uikit.dialog.ImitateIOSDialog
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.FileSizeUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.platform.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CacheCleaner {
    /**
     * Paths registered through addFileName; each is measured in computeCacheSize and deleted in
     * clearCache alongside the app's own cache directories.
     */
    private val fileNames = HashSet<String>();

    interface Cleanable {
        fun isDeletable(): Boolean;
        fun getSize(): Long;
    }

    /**
     * Each item's getSize is added to the measured total, and clearCache calls isDeletable on
     * each.
     */
    private val cacheItems = HashSet<Cleanable>();

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * @param fileOrDirectory 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false
     */
    private fun deleteRecursively(fileOrDirectory: File?): Boolean {
        if (fileOrDirectory == null) {
            return false;
        }
        // Children are deleted depth first and the walk stops at the first failure, returning
        // false without deleting the parent; a directory whose listing is null also returns false.
        // A plain file goes straight to delete().
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.list() ?: return false) {
                if (!deleteRecursively(File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    @Synchronized
    fun addFileName(fileName: String) {
        // A repeated name is stored once, so each path is measured and deleted only once per pass.
        if (!fileNames.contains(fileName)) {
            fileNames.add(fileName);
        }
    }

    @Synchronized
    internal suspend fun computeCacheSize(context: Context): Long {
        // Both the size walk and the clear run inside withContext on the IO dispatcher,
        // so the file I/O is done there rather than on the caller's thread.
        return withContext(Dispatchers.IO) {
            val imagePipeline = Fresco.getImagePipelineFactory().mainFileCache;
            val size = imagePipeline.size;
            var totalSize = 0L
            // A non-positive size from the Fresco disk cache is skipped, so it never lowers the
            // total.
            if (size > 0) {
                totalSize += imagePipeline.size;
            }
            // External cache is counted only while external storage is mounted, the same check
            // clearCache uses before deleting it.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                totalSize += FileSizeUtils.getDirSize(context.externalCacheDir);
            }

            totalSize += FileSizeUtils.getDirSize(context.cacheDir);
            var cacheSize = totalSize;
            // Logged before the registered paths and Cleanable items are added, so this figure
            // leaves them out.
            ALog.d("CleanCacheHelper", "computeCacheSize: size$cacheSize");
            // 自定义清除缓存
            for (fileName in fileNames) {
                cacheSize += FileSizeUtils.getDirSize(File(fileName));
            }
            for (cacheItem in cacheItems) {
                cacheSize += cacheItem.getSize();
            }

            return@withContext cacheSize;
        }
    }

    @Synchronized
    internal suspend fun clearCache(context: Context) {
        return withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            ImageLoaderUtil.clearCaches()
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteRecursively(context.externalCacheDir)
            }
            deleteRecursively(context.cacheDir)
            for (fileName in fileNames) {
                deleteRecursively(File(fileName));
            }
            for (cacheItem in cacheItems) {
                cacheItem.isDeletable();
            }
            val endTime = System.currentTimeMillis()
            // If the clear took under 300 ms, it sleeps a further 300 ms, so even a fast clear
            // takes at least 300 ms.
            if ((endTime - startTime) < 300) {
                MiscUtils.runSafely { Thread.sleep(300) }
            }
        }
    }

    @Synchronized
    suspend fun getCacheSizeText(context: Context?): String {
        val activityContext = context;
        // A null context yields an empty string without touching the disk; a null result from
        // formatSize is also mapped to an empty string.
        if (activityContext == null) {
            return "";
        }
        val totalSize = computeCacheSize(activityContext)
        return FileSizeUtils.formatSize(totalSize) ?: ""
    }

    suspend fun showClearCacheDialog(context: Context?, onCleared: (() -> Unit)?) {
        val activityContext = context;
        if (activityContext == null) {
            return;
        }
        val cacheSize = computeCacheSize(activityContext)
        // An empty cache shows the cleaned toast and opens no dialog.
        if (cacheSize == 0L) {
            ToastUtils2.show(getStringRes(R.string.entrance_setting_clean_cache_toast_tv))
            return
        }
        val sizeFormat = FileSizeUtils.formatSize(cacheSize)
        ALog.d(
            "CleanCacheHelper", "缓存大小：" +
                    sizeFormat + "\n" + activityContext.getString(R.string.delete_all_media_message)
        )
        // 首先判断缓存空间大小，如果为0，则弹出toast"缓存已清理完成"，否则弹窗提示删除
        val dialog = ImitateIOSDialog(activityContext)
        dialog.setContent(activityContext.getString(R.string.delete_all_media_message))
        dialog.setConfirmButton(activityContext.getString(R.string.dialog_clean_cache_label_ok),
            View.OnClickListener {
                // Runs on GlobalScope's default dispatcher. Clearing uses the application context,
                // then the size is measured again: zero shows the cleaned toast, otherwise the
                // toast reports sizeFormat, the size measured before clearing. onCleared runs
                // after either toast.
                GlobalScope.launch {
                    clearCache(activityContext.applicationContext)
                    // 二次判断缓存大小
                    if (computeCacheSize(activityContext) == 0L) {
                        ToastUtils2.show(getStringRes(R.string.entrance_setting_clean_cache_toast_tv))
                    } else {
                        ToastUtils2.show("已清理" + sizeFormat + "缓存")
                    }
                    onCleared?.invoke()
                }
            })
        dialog.setCancelButton(activityContext.getString(R.string.dialog_clean_cache_cancel), null)
        dialog.setConfirmTextColor(getColorRes(R.color.r900))
        dialog.updateViews()
        dialog.show()
    }
}
