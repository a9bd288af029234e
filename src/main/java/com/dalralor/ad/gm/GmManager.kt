/*
 * Starts GMMediationAdSdk once per process with a config assembled from AppInfoProvider.
 * initialize checks the initialized flag; buildConfig then gathers the app name, the debug flag,
 * the Pangle option, the privacy rules from PrivacyConfig and optional JSON read from the app's
 * assets. PrivacyConfig ties several permissions to PersonalAdSetting, and it reads that setting
 * on every call. Every method first lets PatchProxy take over through changeQuickRedirect and
 * returns its result when supported.
 */
package com.dalralor.ad.gm

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.msdk.api.v2.GMPrivacyConfig
import com.ss.android.agilelogger.ALog
import com.dalralor.ad.init.PersonalAdSetting
import com.dalralor.foundation.utils.AppInfoProvider
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.json.JSONObject

object GmManager {

    /**
     * Privacy answers handed to the SDK: location, phone state and external writes are refused
     * outright, while app list and Wi-Fi state access follow the personal ad switch.
     */
    class PrivacyConfig internal constructor() : GMPrivacyConfig() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Personal ads are limited while the user has them switched off.
         */
        override fun isLimitPersonalAds(): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                735
            )
            return if (result.isSupported) {
                result.result as Boolean
            } else !PersonalAdSetting.isPersonalAdEnabled()
        }

        override fun isCanUseLocation(): Boolean {
            return false
        }

        override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun isCanUseWriteExternal(): Boolean {
            return false
        }

        /**
         * This uses the same setting as isLimitPersonalAds but in the opposite sense: enabling
         * personal ads turns limiting off and app list access on.
         */
        override fun appList(): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                736
            )
            return if (result.isSupported) {
                result.result as Boolean
            } else PersonalAdSetting.isPersonalAdEnabled()
        }

        override fun isCanUseWifiState(): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                737
            )
            return if (result.isSupported) {
                result.result as Boolean
            } else PersonalAdSetting.isPersonalAdEnabled()
        }
    }

    /**
     * The first unpatched initialize call sets this flag before starting the SDK, so later calls
     * return at once.
     */
    private var initialized: Boolean = false

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * A fresh PrivacyConfig is built each time. Its methods read PersonalAdSetting when they are
     * called, not when the object is built.
     */
    private fun getPrivacyConfig(): GMPrivacyConfig {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            742
        )
        return if (result.isSupported) {
            result.result as GMPrivacyConfig
        } else PrivacyConfig()
    }

    private fun getPangleOption(): GMPangleOption {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            738
        )
        return if (result.isSupported) {
            result.result as GMPangleOption
        } else GMPangleOption.Builder()
            .setTitleBarTheme(1)
            .setAllowShowNotify(true)
            .setDirectDownloadNetworkType(4)
            .build()
    }

    fun initialize(appInfoProvider: AppInfoProvider) {
        val result = PatchProxy.proxy(
            arrayOf<Any>(appInfoProvider),
            this,
            changeQuickRedirect,
            false,
            740
        )
        if (result.isSupported) {
            return
        }
        // A patched call returns before reaching this check and leaves the flag unset.
        if (initialized) return
        initialized = true
        GMMediationAdSdk.initialize(appInfoProvider.application, buildConfig(appInfoProvider))
    }

    private fun buildConfig(appInfoProvider: AppInfoProvider): GMAdConfig {
        val result = PatchProxy.proxy(
            arrayOf<Any>(appInfoProvider),
            this,
            changeQuickRedirect,
            false,
            739
        )
        return if (result.isSupported) {
            result.result as GMAdConfig
        } else GMAdConfig.Builder()
            .setAppId("YOUR_GM_APP_ID")
            .setAppName(appInfoProvider.getHost())
            .setDebug(appInfoProvider.isNightMode())
            .setPangleOption(getPangleOption())
            .setPrivacyConfig(getPrivacyConfig())
            .setCustomLocalConfig(loadCustomLocalConfig(appInfoProvider))
            .build()
    }

    private fun loadCustomLocalConfig(appInfoProvider: AppInfoProvider): JSONObject? {
        val result = PatchProxy.proxy(
            arrayOf<Any>(appInfoProvider),
            this,
            changeQuickRedirect,
            false,
            741
        )
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        // The whole asset is read into a buffer sized by available() and parsed as UTF-8 JSON.
        // Only an IOException is caught, logged and turned into null; a JSONException from a
        // malformed file propagates to buildConfig.
        return try {
            val json = appInfoProvider.application.assets.open("site_config_5287126.json")
            val byteArray = ByteArray(json.available())
            json.read(byteArray)
            JSONObject(String(byteArray, StandardCharsets.UTF_8))
        } catch (e: IOException) {
            ALog.e("GmManager", e.toString())
            null
        }
    }
}
