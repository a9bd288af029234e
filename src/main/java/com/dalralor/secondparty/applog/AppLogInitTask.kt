/*
 * Configures and starts the TeaAgent logging SDK when run as a Runnable. It first hooks
 * device-register and config-update listeners, then picks a URL set by environment and builds a
 * TeaConfig around an AppContextAdapter. Only in the main process does it call TeaAgent.init. If
 * that call succeeds, it sets a shared volatile flag and registers TeaLifecycleCallbacks, which
 * checks that flag before forwarding activity events. The listeners relay SDK results to the
 * AppUtils app helper's listeners.
 */
package com.dalralor.secondparty.applog

import com.bytedance.common.utility.k
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaAgentHelper
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.applog.UrlConfig
import com.ss.android.common.util.ToolUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import org.json.JSONObject

class AppLogInitTask(private val appInfoProvider: AppInfoProvider) : Runnable {

    companion object {
        /**
         * Volatile so that a true value written by whichever thread runs this task is visible to
         * the main-thread lifecycle callbacks that read it.
         */
        @Volatile
        private var initialized: Boolean = false
        
        fun isInitialized(): Boolean {
            return initialized
        }
    }
    
    /**
     * Kept as fields so the SDK holds these exact instances for as long as this task object lives.
     */
    private val deviceRegisterListener = DeviceRegisterListener()
    private val configUpdateListener = ConfigUpdateListener()

    override fun run() {
        initTeaAgent()
    }

    private fun initTeaAgent() {
        // Listeners are attached before TeaAgent.init so callbacks fired during initialization are
        // not missed.
        TeaAgentHelper.addOnDeviceConfigUpdateListener(deviceRegisterListener)
        TeaAgent.setConfigUpdateListener(configUpdateListener)
        val config = UrlConfig(
                arrayOf(
                        "https://log.zijieapi.com/service/2/app_log/",
                        "https://applog.zijieapi.com/service/2/app_log/"),
                arrayOf("https://rtlog.zijieapi.com/service/2/app_log/"),
                arrayOf("https://app.example/service/2/device_register/"),
                "https://app.example/service/2/app_alert_check/",
                "https://log.zijieapi.com/service/2/log_settings/",
                arrayOf("https://log.zijieapi.com/service/2/app_log/"),
                "https://log.zijieapi.com/service/2/log_settings/", "https://app.example")
        val alphaConfig = UrlConfig(
                arrayOf("https://log.zijieapi.com/service/2/app_log/",
                        "https://applog.zijieapi.com/service/2/app_log/"),
                arrayOf("https://rtlog.zijieapi.com/service/2/app_log/"),
                arrayOf("https://app.example/service/2/device_register/"),
                "https://app.example/service/2/app_alert_check/",
                "https://log.zijieapi.com/service/2/log_settings/",
                arrayOf("https://log.zijieapi.com/service/2/app_log/"),
                "https://log.zijieapi.com/service/2/log_settings/", "https://app.example")
        // When isTestEnv returns true, the SDK gets alphaConfig; otherwise it gets config.
        val urlConfig = if (appInfoProvider.isTestEnv()) {
            alphaConfig
        } else {
            config
        }
        k.a(appInfoProvider.getNetworkUtil())

        val teaConfig = TeaConfigBuilder.create(appInfoProvider.application, true, urlConfig, AppContextAdapter(appInfoProvider))
                .setAnonymous(true)
                .setTouristMode(true)
                .setReleaseBuild(appInfoProvider.getReleaseBuild())
                .setEncryptConfig(object : AppLog.ILogEncryptConfig {
                    // Read whenever the SDK queries it, so encryption is off exactly while
                    // isNightMode returns true.
                    override fun getEncryptSwitch(): Boolean {
                        return !appInfoProvider.isNightMode()
                    }

                    override fun getEventV3Switch(): Boolean {
                        return true
                    }

                    override fun getRecoverySwitch(): Boolean {
                        return true
                    }
                })
                .build()

        // In any non-main process init is skipped, initialized stays false, and
        // TeaLifecycleCallbacks forwards nothing there.
        if (ToolUtils.isMainProcess(appInfoProvider.application)) {
            try {
                TeaAgent.init(teaConfig)
                // The flag is set only after TeaAgent.init returns without throwing; if init
                // throws, the catch leaves it false and the callbacks are never registered.
                initialized = true
                // Because TeaLifecycleCallbacks is a singleton object, unregistering first keeps a
                // repeated run from registering it twice and forwarding each event twice.
                appInfoProvider.application.unregisterActivityLifecycleCallbacks(TeaLifecycleCallbacks)
                appInfoProvider.application.registerActivityLifecycleCallbacks(TeaLifecycleCallbacks)
            } catch (t: Throwable) {
                // Initialization failures are ignored; the SDK simply stays uninitialized.
            }
        }
    }

    /**
     * Both the remote-config result and the local device-id load result reach every app-helper
     * listener through onToggle(success), so listeners may be toggled more than once.
     */
    private class DeviceRegisterListener : DeviceRegisterManager.OnDeviceConfigUpdateListener {
        override fun onRemoteConfigUpdate(success:Boolean, needCheckOuterDid:Boolean) {
            ALog.d("AppLogInitTask", "onRemoteConfigUpdate, result=$success")
            dispatchLoadResult(success)
        }

        override fun onDeviceRegistrationInfoChanged(deviceId: String?, installId: String?) {}

        override fun onDidLoadLocally(success: Boolean) {
            ALog.d("AppLogInitTask", "onDidLoadLocally, result=$success")
            dispatchLoadResult(success)
        }

        private fun dispatchLoadResult(result: Boolean) {
            AppUtils.getAppHelper().getListeners().forEach {
                it.onToggle(result)
            }
        }
    }

    /**
     * Only onConfigUpdate acts: it logs and calls onReset on every app-helper listener, while the
     * other two callbacks ignore their input.
     */
    private class ConfigUpdateListener : AppLog.ConfigUpdateListenerEnhanced {
        override fun handleConfigUpdate(config: JSONObject?) {
        }
        override fun onConfigUpdate() {
            ALog.d("AppLogInitTask", "onConfigUpdate")
            AppUtils.getAppHelper().getListeners().forEach {
                it.onReset()
            }
        }

        override fun onRemoteConfigUpdate(success: Boolean) {
        }
    }

}
