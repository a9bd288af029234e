package com.android.ttcjpaysdk.base.encrypt

import java.security.MessageDigest

/**
 * Turns account values (trade numbers) into the form they are cached under, so the cache holds no plain value:
 * a SHA-256 hex digest; "" for an empty value.
 */
object AccountManager {
    fun encrypt(value: String?): String {
        if (value.isNullOrEmpty()) {
            return ""
        }
        // The digest is taken over the UTF-8 bytes. The same input always gives the same
        // 64-character lowercase hex string, so cached trades can be looked up again.
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
