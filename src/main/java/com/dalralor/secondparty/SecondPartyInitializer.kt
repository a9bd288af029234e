package com.dalralor.secondparty

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.a_2
import com.bytedance.news.common.settings.b
import com.ss.android.common.applog.TeaAgent
import com.ss.android.update.UpdateHelper
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateService
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.secondparty.account.AccountInitTask
import com.dalralor.secondparty.account.MsSecInitTask
import com.dalralor.secondparty.account.WeixinInitTask
import com.dalralor.secondparty.applog.AppLogInitTask
import com.dalralor.secondparty.diagnostics.AlogInitTask
import com.dalralor.secondparty.diagnostics.NpthInitializer
import com.dalralor.secondparty.network.NetworkStateChecker
import com.dalralor.secondparty.settings.AppForegroundMonitor
import com.dalralor.secondparty.settings.SettingsConfigProviderImpl
import com.dalralor.share.UpdateConfigImpl

/**
 * Starts the second-party SDKs once the user has accepted the privacy policy (ELApplication calls it
 * only then). Each step runs at most once per process, however often it is called.
 */
class SecondPartyInitializer(private val appInfoProvider: AppInfoProvider) {

    /**
     * This flag is shared by initEarly and checkServerDeviceId, so the event log starts once,
     * whichever runs first.
     */
    private var appLogStarted = false
    private var earlyDone = false
    private var lateDone = false

    /**
     * The event log, the account SDK, the agile log, crash reporting and the settings the first
     * screens need.
     */
    @Synchronized
    fun initEarly() {
        // These methods are synchronized together, so concurrent calls still run each step once.
        if (earlyDone) return
        // The flag is set before the steps run, so a step that throws is not retried on a later
        // call.
        earlyDone = true
        startAppLog()
        AccountInitTask(appInfoProvider).run()
        AlogInitTask().run()
        NpthInitializer(appInfoProvider).run()
        val settingsConfigProvider = SettingsConfigProviderImpl()
        a_2.a("").a(b { settingsConfigProvider.config })
    }

    /**
     * Device security, WeChat sign-in, the network-state source of the quality reports, the hourly
     * settings refresh and the update service (with the app's update config) the main screen and the
     * settings screen look up.
     */
    @Synchronized
    fun initLate() {
        if (lateDone) return
        lateDone = true
        MsSecInitTask(appInfoProvider).run()
        WeixinInitTask(appInfoProvider).run()
        NetworkStateChecker(appInfoProvider).run()
        // The monitor is registered on the application, so every activity's foreground changes
        // reach it.
        appInfoProvider.application.registerActivityLifecycleCallbacks(AppForegroundMonitor)
        AppForegroundMonitor.scheduleRefresh()
        // The main and settings screens look these services up, so initLate must have run before
        // they do.
        ServiceManager.registerService(UpdateService::class.java, UpdateHelper.getInstance())
        ServiceManager.registerService(IUpdateConfig::class.java, UpdateConfigImpl())
    }

    /**
     * Events wait for the server device id; when it is still missing at consent, the event log is
     * started now so that it issues one.
     */
    @Synchronized
    fun checkServerDeviceId() {
        // Null and empty both count as a missing id.
        if (TeaAgent.getServerDeviceId().isNullOrEmpty()) {
            // This does nothing if initEarly has already started the event log.
            startAppLog()
        }
    }

    private fun startAppLog() {
        if (appLogStarted) return
        appLogStarted = true
        AppLogInitTask(appInfoProvider).run()
    }
}
