package com.dalralor.foundation.utils

import android.content.Context
import android.os.Build
import android.os.Process

object AbiHelper {
    /**
     * The ABI this process runs with: the device's first 64-bit ABI in a 64-bit process, else its
     * first 32-bit ABI; null when the device lists none.
     */
    @JvmStatic
    fun getHostAbi(context: Context?): String? {
        // A 32-bit process on a 64-bit device uses the 32-bit list, since it can load only 32-bit
        // native code.
        val abis = if (Process.is64Bit()) Build.SUPPORTED_64_BIT_ABIS else Build.SUPPORTED_32_BIT_ABIS
        return abis.firstOrNull()
    }
}
