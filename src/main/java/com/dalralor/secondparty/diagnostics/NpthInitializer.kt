/*
 * Starts the crash SDK with a CommonParamsProvider for the application, passing one flag three
 * times: true unless the provider reports night mode.
 */
package com.dalralor.secondparty.diagnostics

import com.bytedance.crash.Npth
import com.dalralor.foundation.utils.AppInfoProvider

/**
 * 初始化 NPTH
 */
class NpthInitializer(
    private val appInfoProvider: AppInfoProvider
) : Runnable {

    override fun run() {
        val daemon = !appInfoProvider.isNightMode()
        Npth.init(
            appInfoProvider.application, CommonParamsProvider(appInfoProvider), daemon, daemon, daemon
        )
    }
}
