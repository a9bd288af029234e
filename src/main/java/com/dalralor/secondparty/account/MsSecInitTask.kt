/*
 * Starts the security SDK in two stages: run builds an MSConfig from appInfoProvider values and
 * calls MSManagerUtils.init, and the companion's init later sets the device and install ids on the
 * manager. Both stages call SecurityReporter.updateCollectMode with the current
 * SecDel.needShowPrivacy() result, and the companion keeps one flag for the whole process.
 */
package com.dalralor.secondparty.account

import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.dalralor.foundation.api.SecDel
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.SecurityReporter

class MsSecInitTask (private val appInfoProvider: AppInfoProvider): Runnable {

    override fun run() {
        val builder = MSConfig.Builder(
            appInfoProvider.getAid().toString(),
            appInfoProvider.getSchema()
        )
        builder.setDeviceID(appInfoProvider.getAccessToken())
        builder.setClientType(0)
        builder.setChannel(appInfoProvider.appKey)
        builder.setSecssionID(appInfoProvider.getAppName())
        val config: MSConfig = builder.build()
        MSManagerUtils.init(appInfoProvider.application, config)
        SecurityReporter.updateCollectMode(SecDel.needShowPrivacy(), false)

        // The second stage runs here only when both ids are present; otherwise init can be called
        // later through the companion.
        if (AppInfoProvider.isAuthenticated()) {
            init(appInfoProvider)
        }
    }

    companion object {
        /**
         * Companion state, shared by every instance and every init call; despite its name it
         * records only that init has run before.
         */
        private var isPrivacyShown = false

        /**
         * init of MSManager.
         */
        fun init(appInfoProvider: AppInfoProvider) {
            // Looks the manager up by the same aid string that run passes to MSConfig.Builder.
            val msManager = MSManagerUtils.get(appInfoProvider.getAid().toString())
            msManager.setDeviceID(appInfoProvider.getAccessToken())
            msManager.setInstallID(appInfoProvider.getRefreshToken())
            SecurityReporter.updateCollectMode(SecDel.needShowPrivacy(), false)
            // 仅在首次调用时上报冷启动场景
            if (!isPrivacyShown) {
                SecurityReporter.reportScene("cold_start")
            }
            isPrivacyShown = true
        }
    }
}
