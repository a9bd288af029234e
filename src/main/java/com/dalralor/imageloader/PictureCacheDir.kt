/*
 * Picks the directory for cached pictures: a "picture" folder under the external cache directory
 * when external storage is mounted writable, otherwise under the internal cache directory. The
 * folder is created on each lookup if it is missing. Storage state comes from Environment. Only if
 * that call throws does a reflection lookup on the storage service check for a mounted emulated
 * volume.
 */
package com.dalralor.imageloader

import android.content.Context
import android.os.Environment
import java.io.File
import java.lang.reflect.Method

object PictureCacheDir {

    /**
     * Any exception while reading the state counts as not mounted.
     */
    private fun isExternalStorageMounted(): Boolean {
        try {
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun ensureDirExists(dir: File) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    private fun getPictureDir(rootDir: File): File {
        return File(rootDir, "picture").apply { ensureDirExists(this) }
    }

    private fun getCacheRootDir(context: Context): File {
        // externalCacheDir can be null, in which case the internal cache directory is used.
        return context.externalCacheDir ?: context.cacheDir
    }

    private fun isStorageAvailable(context: Context): Boolean =
        try {
            val state = Environment.getExternalStorageState()
            // Read-only also passes here, but getPictureCacheDir also requires MEDIA_MOUNTED, so a
            // read-only card still leads to internal storage.
            state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY
        } catch (e: Exception) {
            isSdCardMounted(context)
        }

    /**
     * getExternalStorageState抛异常时的保底策略：通过反射读取存储卷的挂载状态
     */
    private fun isSdCardMounted(context: Context): Boolean {
        var getVolumeListMethod: Method? = null
        var getVolumeStateMethod: Method? = null
        val mStorageManager = context.applicationContext.getSystemService(Context.STORAGE_SERVICE)
        try {
            getVolumeListMethod = mStorageManager.javaClass.getMethod("getVolumeList")
            getVolumeStateMethod = mStorageManager.javaClass.getMethod("getVolumeState", String::class.java)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        if (getVolumeListMethod != null && getVolumeStateMethod != null) {
            try {
                val array = getVolumeListMethod.invoke(mStorageManager) as Array<Any>
                if (array.isEmpty()) {
                    return false
                }
                // The getter methods are looked up on the first volume's class and reused for
                // every volume.
                val path = array[0].javaClass.getMethod("getPath")
                val isEmulated = array[0].javaClass.getMethod("isEmulated")
                // Only emulated volumes are checked, and the first whose state is MEDIA_MOUNTED
                // returns true. An empty list or any reflection failure gives false.
                array.forEach { volume ->
                    if (isEmulated.invoke(volume) as Boolean) {
                        val volumePath = path.invoke(volume) as String
                        val state = getVolumeStateMethod.invoke(mStorageManager, volumePath)
                        if (state == Environment.MEDIA_MOUNTED) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun getPictureCacheDir(context: Context): File =
        if (isStorageAvailable(context) && isExternalStorageMounted()) {
            // External storage is usable, so externalCacheDir can be used.
            getCacheRootDir(context.applicationContext).let { getPictureDir(it) }
        } else {
            context.cacheDir.let { getPictureDir(it) }
        }
}
