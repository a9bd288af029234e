/*
 * Adapts an AppInfoProvider to the TtNetConfig.AppInfo2 interface so that TtNetConfig can read app
 * details without knowing the provider. Each method forwards to one provider member and turns
 * numbers into text with toString. Nothing is cached, so every call reads the provider again. The
 * pairing is fixed here; getAppId2, for instance, returns the provider's log level as decimal
 * text.
 */
package com.dalralor.secondparty.ttnet

import com.dalralor.foundation.utils.AppInfoProvider

class AppInfoImpl(private val appInfoProvider: AppInfoProvider) : TtNetConfig.AppInfo2 {

    override fun getVersionCode2(): String {
        return this.appInfoProvider.envType.toString()
    }

    override fun getUpdateVersionCode2(): String {
        return this.appInfoProvider.getBuildNumber().toString()
    }

    override fun isDebugEnabled(): Boolean {
        return this.appInfoProvider.isNightMode()
    }

    override fun getBypassBOEJSON2(): String {
        return this.appInfoProvider.getManufacturer()
    }

    override fun getChannel2(): String {
        return this.appInfoProvider.appKey
    }

    override fun getManifestVersionCode2(): String {
        return this.appInfoProvider.getVersionCode().toString()
    }

    override fun getVersionName2(): String {
        return this.appInfoProvider.flavor
    }

    override fun getAppName2(): String {
        return this.appInfoProvider.getHost()
    }

    override fun getAppId2(): String {
        return this.appInfoProvider.getLogLevel().toString()
    }
}
