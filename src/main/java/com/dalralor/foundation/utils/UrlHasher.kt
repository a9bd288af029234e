package com.dalralor.foundation.utils

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/**
 * MD5 digests as lower-case hex; an empty string when there is nothing to read.
 */
object UrlHasher {
    @JvmStatic
    fun getFileMd5(file: File?): String {
        if (file == null || !file.isFile) return ""
        // The stream is closed here; getStreamMd5 leaves a stream passed in open.
        return file.inputStream().use { getStreamMd5(it) }
    }

    @JvmStatic
    fun getStreamMd5(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) {
            val count = inputStream.read(buffer)
            if (count < 0) break
            digest.update(buffer, 0, count)
        }
        // Two hex digits per byte, so the result always has 32 characters: byte 0x0a gives "0a".
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
