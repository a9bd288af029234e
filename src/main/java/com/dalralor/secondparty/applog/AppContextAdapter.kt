/*
 * Adapts AppInfoProvider to the SDK's AppContext interface by answering each getter from a
 * provider value, with the A/B accessors returning constants. The SDK reads it through the
 * instance that AppLogInitTask passes to TeaConfigBuilder.
 */
package com.dalralor.secondparty.applog

import android.content.Context
import com.ss.android.common.AppContext
import com.dalralor.foundation.utils.AppInfoProvider

class AppContextAdapter(private val appInfoProvider: AppInfoProvider) : AppContext {

    override fun getAid(): Int {
        return appInfoProvider.getLogLevel()
    }

    override fun getAppName(): String {
        return appInfoProvider.getHost()
    }

    override fun getChannel(): String {
        return appInfoProvider.appKey
    }

    /**
     * The provider's application object serves as the SDK's Context.
     */
    override fun getContext(): Context {
        return appInfoProvider.application
    }

    override fun getDeviceId(): String {
        return appInfoProvider.getAccessToken()
    }

    /**
     * A null provider deviceId becomes an empty string, so the non-null String return type still
     * holds.
     */
    override fun getFeedbackAppKey(): String {
        return appInfoProvider.deviceId ?: ""
    }

    override fun getManifestVersion(): String {
        return appInfoProvider.getChannel()
    }

    override fun getManifestVersionCode(): Int {
        return appInfoProvider.getVersionCode()
    }

    override fun getStringAppName(): String {
        return appInfoProvider.getBaseUrl()
    }

    /**
     * Returns the same appKey value as getChannel, so both channel getters always agree.
     */
    override fun getTweakedChannel(): String {
        return appInfoProvider.appKey
    }

    override fun getUpdateVersionCode(): Int {
        return appInfoProvider.getBuildNumber()
    }

    override fun getVersion(): String {
        return appInfoProvider.flavor
    }

    override fun getVersionCode(): Int {
        return appInfoProvider.envType
    }

    /**
     * These A/B accessors always return constants, so nothing from appInfoProvider reaches the SDK
     * through them.
     */
    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbFlag(): Long {
        return 0
    }

    override fun getAbGroup(): String {
        return ""
    }

    override fun getAbVersion(): String {
        return ""
    }

}
