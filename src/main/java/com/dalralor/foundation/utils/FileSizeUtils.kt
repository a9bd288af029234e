/*
 * Sums the bytes under a file or directory by recursion, and formats byte counts as B, KB, MB or
 * GB text with two decimals.
 */
package com.dalralor.foundation.utils

import java.io.File
import java.text.DecimalFormat

object FileSizeUtils {
    fun getDirSize(dir: File?): Long {
        if (dir == null) return 0
        if (!dir.isDirectory && !dir.isFile) return 0

        var dirSize: Long = 0
        if (dir.isFile) {
            dirSize = dir.length()
        } else {
            val files = dir.listFiles()
            // listFiles() returns null when the directory cannot be read, so such a directory
            // contributes nothing.
            if (files != null) {
                for (file in files) {
                    if (file.isFile) {
                        dirSize += file.length()
                    } else if (file.isDirectory) {
                        // The subdirectory's own length() is added before its contents, so the
                        // totals include directory entry sizes.
                        dirSize += file.length()
                        dirSize += getDirSize(file) // 递归调用继续统计
                    }
                }
            }
        }
        return dirSize
    }

    fun formatSize(size: Long): String {
        if (size == 0L) return "0B"
        // "#.00" always prints two decimals: 512 gives "512.00B" and 1536 gives "1.50KB".
        val df = DecimalFormat("#.00")
        return if (size < 1024) {
            df.format(size.toDouble()) + "B"
        } else if (size < 1048576) {
            df.format(size.toDouble() / 1024) + "KB"
        } else if (size < 1073741824) {
            df.format(size.toDouble() / 1048576) + "MB"
        } else {
            df.format(size.toDouble() / 1073741824) + "GB"
        }
    }
}
