/*
 * Supplies the update library with app details by reading the shared app helper from AppUtils on
 * every call, so each value is whatever the helper reports at that moment. The A/B-test fields
 * carry no data: their strings are empty and the flag is 0.
 */
package com.dalralor.share

import android.content.Context
import com.ss.android.update.AppCommonContext
import com.dalralor.foundation.AppUtils

class ElUpdateAppContext : AppCommonContext {

    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbFlag(): Long {
        return 0L
    }

    override fun getAbGroup(): String {
        return ""
    }

    override fun getAbVersion(): String {
        return ""
    }

    override fun getAid(): Int {
        return AppUtils.getAppHelper().getLogLevel()
    }

    override fun getAppName(): String {
        return AppUtils.getAppHelper().getHost()
    }

    override fun getChannel(): String {
        return AppUtils.getAppHelper().appKey
    }

    override fun getContext(): Context {
        return AppUtils.getAppHelper().application
    }

    /**
     * The device ID and the feedback app key both come from the helper's access token, so the two
     * always match.
     */
    override fun getDeviceId(): String {
        return AppUtils.getAppHelper().getAccessToken()
    }

    override fun getFeedbackAppKey(): String {
        return AppUtils.getAppHelper().getAccessToken()
    }

    override fun getManifestVersion(): String {
        return AppUtils.getAppHelper().getChannel()
    }

    override fun getManifestVersionCode(): Int {
        return AppUtils.getAppHelper().getVersionCode()
    }

    override fun getReleaseBuild(): String {
        return AppUtils.getAppHelper().getReleaseBuild()
    }

    /**
     * Gives the same number as getAid, only as decimal text; for example, 35 becomes "35".
     */
    override fun getSdkAppId(): String {
        return AppUtils.getAppHelper().getLogLevel().toString()
    }

    override fun getStringAppName(): String {
        return AppUtils.getAppHelper().getBaseUrl()
    }

    /**
     * Same value as getChannel, so the update library gets no separate tweaked channel.
     */
    override fun getTweakedChannel(): String {
        return AppUtils.getAppHelper().appKey
    }

    override fun getUpdateVersionCode(): Int {
        return AppUtils.getAppHelper().getBuildNumber()
    }

    override fun getVersion(): String {
        return AppUtils.getAppHelper().flavor
    }

    override fun getVersionCode(): Int {
        return AppUtils.getAppHelper().envType
    }
}
