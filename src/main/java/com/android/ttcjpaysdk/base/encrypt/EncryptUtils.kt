/*
 * Picks one encryptor from the configured encrypt type and returns its result as the encrypt type.
 * Also offers an MD5 helper that returns lowercase hex.
 */
package com.android.ttcjpaysdk.base.encrypt

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.service.IJCPayEncryptService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmStatic

class EncryptUtils {

    companion object {

        @JvmStatic
        fun getEncryptType(): Int {
            // The encryptor is chosen once, when the companion is first initialized, so later
            // changes to the setting service's type have no effect in this process.
            return encryptor.encrypt()
        }

        @JvmStatic
        private fun getSettingEncryptType(): Int {
            val settingService =
                CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
            if (settingService != null) {
                return settingService.encryptType
            }
            // Without a setting service the type is 3, which selects DefaultEncryptor.
            return 3
        }

        @JvmStatic
        fun md5(text: String): String {
            // Empty input gives an empty string, the same result as a missing MD5 provider.
            if (text.isEmpty()) {
                return ""
            }

            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                val result = StringBuilder()
                for (b in messageDigest.digest(text.toByteArray())) {
                    // Masking with 0xFF keeps negative bytes positive, so byte -1 gives "ff".
                    // Single digits get a leading zero, so byte 10 gives "0a", which keeps the
                    // result at 32 characters.
                    val hs = Integer.toHexString(b.toInt() and 0xFF)
                    result.append(
                        if (hs.length == 1) {
                            "0$hs"
                        } else {
                            hs
                        }
                    )
                }
                return result.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return ""
        }

        // 类型为20时优先使用加密服务提供的实现，取不到时回落到默认实现
        private val encryptor: Encryptor = when (getSettingEncryptType()) {
            20 -> {
                val instance = CJPayServiceManager.getInstance().getIService(IJCPayEncryptService::class.java)?.createEncryptInstance()
                if(instance is Encryptor) instance else DefaultEncryptor()
            }
            else -> DefaultEncryptor()
        }
    }
}
