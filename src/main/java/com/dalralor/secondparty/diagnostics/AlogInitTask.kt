/*
 * Configures ALog and connects it to Logger: ALog.init runs before AlogLogHandler is registered,
 * and appHelper.isNightMode() both sets ALog's debug mode and decides whether the handler forwards
 * verbose and debug messages.
 */
package com.dalralor.secondparty.diagnostics

import com.bytedance.common.utility.Logger
import com.monitor.cloudmessage.a_2
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ContextUtils

class AlogInitTask : Runnable {

    override fun run() {
        val appHelper = AppUtils.getAppHelper()
        // The directory limit is 104,857,600 bytes (100 MiB) and the per size 2,097,152 bytes (2
        // MiB).
        val config = ALogConfig.Builder(ContextUtils.getAppContext())
            .setMaxDirSize(100 * 1024 * 1024)
            .setPerSize(2 * 1024 * 1024)
            .build()
        ALog.setsPackageClassName(Logger::class.java.getCanonicalName())
        ALog.init(config)
        val isNightMode = appHelper.isNightMode()
        ALog.setDebug(isNightMode)
        registerLogHandler(isNightMode)
        a_2.a(AlogUploadConsumer())
    }

    private fun registerLogHandler(enable: Boolean) {
        Logger.registerLogHandler(AlogLogHandler(enable))
    }
}
