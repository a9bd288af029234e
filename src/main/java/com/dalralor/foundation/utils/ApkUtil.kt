package com.dalralor.foundation.utils

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the ID-value pairs of an APK's signing block (the block between the zip entries and the
 * central directory, marked "APK Sig Block 42"), where channel data is written after signing.
 */
object ApkUtil {
    private const val EOCD_SIGNATURE = 0x06054b50
    /**
     * Fixed part of the end-of-central-directory record: 22 bytes before its variable-length
     * comment.
     */
    private const val EOCD_MIN_SIZE = 22
    /**
     * The block's 16-byte magic as two little-endian longs, low half first.
     */
    private const val MAGIC_LOW = 0x20676953206b7041L
    private const val MAGIC_HIGH = 0x3234206b636f6c42L

    /**
     * Values by ID, read as UTF-8 text; an empty map when the file is missing, is no zip or holds no
     * signing block.
     */
    @JvmStatic
    fun getIdValueMap(apkPath: String?): Map<Int, String> {
        val result = HashMap<Int, String>()
        if (apkPath == null || !File(apkPath).isFile) return result
        try {
            RandomAccessFile(apkPath, "r").use { file ->
                val centralDirOffset = findCentralDirOffset(file) ?: return result
                // A block needs at least its leading 8-byte size field and its 24-byte footer, so
                // an offset under 32 leaves no room for one.
                if (centralDirOffset < 32) return result
                val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                // The footer ends right at the central directory: the block size at 0, then the
                // magic at 8 and 16.
                file.seek(centralDirOffset - 24)
                file.readFully(footer.array())
                if (footer.getLong(8) != MAGIC_LOW || footer.getLong(16) != MAGIC_HIGH) return result
                val blockSize = footer.getLong(0)
                // The size counts everything after the leading size field, so the block starts 8
                // bytes earlier: offset 4096 and size 1000 give start 3088.
                val blockStart = centralDirOffset - blockSize - 8
                if (blockSize < 24 || blockStart < 0) return result
                // The pairs lie between the leading size field and the footer, so they take
                // blockSize - 24 bytes.
                val pairs = ByteBuffer.allocate((blockSize - 24).toInt()).order(ByteOrder.LITTLE_ENDIAN)
                file.seek(blockStart + 8)
                file.readFully(pairs.array())
                // Each pair is an 8-byte length, then a 4-byte ID and length - 4 value bytes; 12
                // bytes is the smallest pair.
                while (pairs.remaining() >= 12) {
                    val length = pairs.long
                    // A length under 4 cannot hold the ID, and one past the buffer runs out of the
                    // block; reading stops and the pairs read so far are kept.
                    if (length < 4 || length > pairs.remaining()) break
                    val id = pairs.int
                    val value = ByteArray((length - 4).toInt())
                    pairs.get(value)
                    // A repeated ID keeps the later value.
                    result[id] = String(value, Charsets.UTF_8)
                }
            }
        } catch (e: Exception) {
            // A read failure anywhere gives an empty map, never a partial one.
            result.clear()
        }
        return result
    }

    private fun findCentralDirOffset(file: RandomAccessFile): Long? {
        val length = file.length()
        if (length < EOCD_MIN_SIZE) return null
        // The end-of-central-directory record may be followed by a comment of up to 65535 bytes.
        val searchSize = minOf(length, (EOCD_MIN_SIZE + 0xFFFF).toLong()).toInt()
        val tail = ByteBuffer.allocate(searchSize).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(length - searchSize)
        file.readFully(tail.array())
        // Scans from the end back, so the record nearest the file's end is found first; with no
        // comment it sits at searchSize - 22.
        for (position in searchSize - EOCD_MIN_SIZE downTo 0) {
            if (tail.getInt(position) == EOCD_SIGNATURE) {
                // Offset 16 of the record holds the central directory's offset, an unsigned 32-bit
                // value, hence the mask.
                return tail.getInt(position + 16).toLong() and 0xFFFFFFFFL
            }
        }
        return null
    }
}
