/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hexadecimal, using
 * a small table-driven encoder for the byte-to-text step.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import java.nio.charset.Charset
import java.security.MessageDigest

object Md5Hasher {
    /**
     * A null or empty input, or a digest failure, returns null. Otherwise the result is 32 hex
     * characters.
     */
    fun md5(text: String?): String? {
        if (text != null) {
            try {
                if (text.length > 0) {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    messageDigest.update(text.toByteArray(Charset.forName("UTF-8")))
                    return bytesToHex(messageDigest.digest())
                }
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a','b','c','d','e','f')

    private fun bytesToHex(bytes: ByteArray): String {
        return encodeHex(bytes, 0, bytes.size)
    }

    private fun encodeHex(bytes: ByteArray, offset: Int, nDigits: Int): String {
        // For the 16-byte MD5 digest, the offset is 0 and nDigits is 16, which passes this check.
        if (offset < 0 || offset + nDigits > bytes.size) {
            throw IndexOutOfBoundsException()
        }
        val digits = HEX_DIGITS
        val buf = CharArray(nDigits * 2)
        var c = 0
        for (i in 0 until nDigits) {
            // The mask maps a signed byte into 0..255, so a byte of -1 becomes 255 and is encoded
            // as "ff".
            val b = bytes[i + offset].toInt() and 255
            buf[c++] = digits[b shr 4]
            buf[c++] = digits[b and 15]
        }
        return String(buf, 0, buf.size)
    }
}
