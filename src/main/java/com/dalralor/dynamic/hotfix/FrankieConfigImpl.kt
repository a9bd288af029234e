/*
 * Supplies the Frankie hotfix library with the app details and network access it asks for, reading
 * each value from one AppInfoProvider fetched when the object is built. Numeric values are turned
 * into strings. Patch requests go out as GZIP-compressed POSTs through the common network utility.
 */
package com.dalralor.dynamic.hotfix

import android.app.Application

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.frankie.IFrankieConfig
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.AppInfoProvider

class FrankieConfigImpl : IFrankieConfig {

    /**
     * Fetched once per instance, so every getter reads the same provider.
     */
    private val appInfo: AppInfoProvider = AppUtils.getAppHelper()

    override fun getDeviceId(): String {
        return appInfo.getAccessToken()
    }

    override fun getUpdateVersionCode(): String {
        return appInfo.getBuildNumber().toString()
    }

    override fun getChannel(): String {
        return appInfo.appKey
    }

    override fun isMainProcess(): Boolean {
         return BaseApplication.requireInstance().privacyAccepted
    }

    override fun getApplication(): Application {
        return appInfo.application
    }

    override fun getAppId(): String {
        return appInfo.getLogLevel().toString()
    }

    /**
     * Posts the local patch info to the config server, with maxSize passed to the network utility.
     */
    override fun executePatchRequest(
        maxSize: Int,
        pluginConfigServerUrl: String,
        localPatchInfoBytes: ByteArray,
        contentType: String
    ): String? {
        // Catches every Throwable, so a failed request never reaches Frankie; the caller gets an
        // empty string, not null.
        return try {
            com.ss.android.common.util.NetworkUtils.executePost(
                maxSize,
                pluginConfigServerUrl,
                localPatchInfoBytes,
                NetworkUtils.CompressType.GZIP,
                contentType
            )
        } catch (e: Throwable) {
            ""
        }
    }
}
