/*
 * Prepares WebView's on-disk data for the current process on Android P and later. Non-main
 * processes get a data directory suffix equal to the process name, while the main process checks
 * the shared app_webview lock file. cleanupStaleLock tries to lock that file; when the lock is
 * refused or an exception occurs, it deletes the file and ensureLockFile recreates it empty.
 */
package com.dalralor.hybrid.ttwebview

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ProcessHelper
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

object WebViewDataDirHelper {
    fun applyDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!ProcessHelper.isMainProcess(BaseApplication.getInstance())) {
               val processName  = ProcessHelper.processName?:""
                WebView.setDataDirectorySuffix(processName)
            }else{
                cleanupStaleLock(BaseApplication.getInstance())
            }
        }
    }

    private fun cleanupStaleLock(context: Context) {
        val lockPath = context.dataDir.absolutePath + "/app_webview/webview_data.lock"
        val lockFile = File(lockPath)
        if (!lockFile.exists()) return
        try {
            val raf = RandomAccessFile(lockFile, "rw").channel
            // tryLock returns null when another process holds the lock; an overlapping lock
            // already held in this JVM throws instead and ends in the catch.
            val lock = raf.tryLock()
            if (lock != null) {
                // 成功拿到锁，说明没有其他进程在用
                lock.close()
            } else {
                // 拿不到锁：删除锁文件后重新创建
                val deleted = lockFile.delete()
                // The file is recreated only if the delete succeeded.
                ensureLockFile(lockFile, deleted)
            }
        } catch (e: Exception) {
            // 出现异常时，若文件仍存在则删除并重新创建
            ensureLockFile(lockFile, if (lockFile.exists()) lockFile.delete() else false)
        }
    }
    /**
     * Returns true only when needCreate is set, the file is absent and createNewFile succeeds; an
     * IOException yields false.
     */
    private fun ensureLockFile(lockFile: File, needCreate: Boolean): Boolean {
        var lockCreateResult = false
        if (needCreate && !lockFile.exists()) {
            try {
                lockCreateResult = lockFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return lockCreateResult
    }
}
