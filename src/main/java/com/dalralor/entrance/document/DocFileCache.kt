/*
 * Stores, finds and removes one file per cache key inside a directory. Every call opens a fresh
 * cache handle for that directory and versionCode and closes it before returning, so no handle is
 * shared between calls.
 */
package com.dalralor.entrance.document

import android.text.TextUtils
import com.c.a.a.a
import java.io.File

object DocFileCache {

    /**
     * 从缓存器中获取缓存文件
     */
    fun getCachedFile(directory: File, cacheKey: String, versionCode: Long): File? {
        val diskLruCache = a.a(directory, 1, 1, versionCode);
        val diskLruCacheSnapshot: a.d? = diskLruCache.a(cacheKey);
        val cachedFile = diskLruCacheSnapshot?.a(0)
        diskLruCache.close()
        return cachedFile
    }

    /**
     * 把文件缓存到指定的文件夹，注意该方法内部会修改原文件路径
     */
    fun saveFileToCache(directory: File, cacheKey: String, file: File, versionCode: Long): File {
        val diskLruCache = a.a(directory, 1, 1, versionCode);
        val edit = diskLruCache.b(cacheKey);
        val newFile = edit.a(0);
        // An older file at the target path is removed first so the rename can take its place,
        // unless the source already is that file.
        if (newFile.exists() && !TextUtils.equals(newFile.absolutePath, file.absolutePath)) {
            newFile.delete()
        }
        // If the rename fails the file is copied instead; the returned file comes from a fresh
        // cache read after the commit.
        if (!file.renameTo(newFile)) {
            file.copyTo(newFile, true)
            file.delete()
        }
        edit.a();
        val cachedFile = diskLruCache.a(cacheKey).a(0);
        diskLruCache.close();
        return cachedFile
    }

    /**
     * 从指定的文件夹中删除缓存文件
     */
    fun removeCachedFile(directory: File, cacheKey: String, versionCode: Long) {
        val diskLruCache = a.a(directory, 1, 1, versionCode);
        // Only the file itself is deleted. A key with no entry is passed over by the safe calls.
        diskLruCache.a(cacheKey)?.a(0)?.delete()
        diskLruCache.close();
    }
}
