/*
 * Sets up the monitoring SDK through three separate entry points on one singleton object. initApm
 * builds a config from fixed numbers plus two provider flags and hands it to a_2.a() once.
 * initMonitor and initMonitorLite fill the same header JSON and config builder from an
 * AppInfoProvider. Each uses its own adapter, memory callback and params provider, and they differ
 * in the final a_2.a() call. Only initMonitor also installs lifecycle callbacks and the foreground
 * observer. The nested params providers share one rule: common network params are copied with
 * empty keys or values dropped, and the user id falls back to 0.
 */
package com.dalralor.secondparty.diagnostics

import android.text.TextUtils
import com.bytedance.apm.a_2
import com.bytedance.apm.c_2
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.monitor.cloudmessage.b_2
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.dalralor.foundation.b.FinalizerTimeout
import com.dalralor.foundation.utils.AppForegroundMonitor
import com.dalralor.foundation.utils.AppInfoProvider
import java.util.HashMap
import java.util.Observable
import java.util.Observer
import org.json.JSONObject

object ApmMonitorInitializer : Runnable {

    /**
     * Set only at the end of initApm, so a call that throws before that point leaves it false and
     * a later call runs the whole setup again.
     */
    private var initialized = false

    // apm初始化
    fun initApm(appInfoProvider: AppInfoProvider) {
        if (initialized) return

        val builder = com.bytedance.apm.config.b.s()
        builder.a(300)
        builder.b(1)
        builder.b(30000L)
        builder.a(true)
        builder.a(1000L)

        // Only this setting and the application passed below come from the provider; every other
        // builder value in initApm is a fixed number or flag.
        builder.c(appInfoProvider.isNightMode())
        builder.b(true)

        a_2.a().a(appInfoProvider.application, builder.a())

        initialized = true
    }

    // monitor初始化，不注册生命周期回调和前后台观察者
    fun initMonitorLite(appInfoProvider: AppInfoProvider) {
        // Passed to com.bytedance.article.common.monitor.b.a together with the application before
        // the device id is added, and later handed to the config builder.
        val headerInfo = JSONObject()

        // 设置设备信息提供者
        com.bytedance.article.common.monitor.b.a(LegacyMonitorInfoAdapter(appInfoProvider))
        com.bytedance.article.common.monitor.b.a(appInfoProvider.getLogLevel())
        com.bytedance.article.common.monitor.b.a(appInfoProvider.appKey)
        com.bytedance.article.common.monitor.b.b(appInfoProvider.getReleaseBuild())
        com.bytedance.article.common.monitor.b.a(headerInfo, appInfoProvider.application)

        try {
            // The device id is read twice; if it is null or empty no device_id key is written, and
            // any exception is printed and ignored so setup continues without it.
            if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                headerInfo.put("device_id", TeaAgent.getServerDeviceId())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        headerInfo.length()

        // 配置MonitorSdk参数
        val monitorConfigBuilder = com.bytedance.apm.config.c.a()
        monitorConfigBuilder.a(appInfoProvider.getLogLevel())
        monitorConfigBuilder.a(appInfoProvider.appKey)
        monitorConfigBuilder.c(true)
        monitorConfigBuilder.d(true)
        monitorConfigBuilder.a(2500L)
        monitorConfigBuilder.a(true)
        monitorConfigBuilder.a(headerInfo)
        monitorConfigBuilder.g(true)
        monitorConfigBuilder.f(true)

        // The context in c_2 is set only when it is still null, so an application given to it
        // earlier is kept.
        if (c_2.getContext() == null) {
            c_2.a(appInfoProvider.application)
        }

        monitorConfigBuilder.a(b_2())
        monitorConfigBuilder.e(true)
        monitorConfigBuilder.b(appInfoProvider.isDebug())
        // A fresh MemoryWidget with the default MemoryWidgetConfig is paired with the lite
        // callback object, keeping it apart from the callback initMonitor uses.
        monitorConfigBuilder.a(MemoryWidget(
            MemoryWidgetConfig.newBuilder().build(), LegacyMemoryCallback)
        )
        monitorConfigBuilder.a(LegacyCustomParamsProvider(appInfoProvider))

        // Unlike initMonitor, the finished config goes to b(...) rather than a(...), and no
        // lifecycle callbacks or foreground observer are added.
        a_2.a().b(monitorConfigBuilder.a())
    }

    // monitor初始化，并注册生命周期回调和前后台观察者
    fun initMonitor(appInfoProvider: AppInfoProvider) {
        // Nothing guards repeat calls here; each call builds a new config and adapter objects from
        // the current provider values.
        val headers = JSONObject()

        com.bytedance.article.common.monitor.b.a(MonitorInfoAdapter(appInfoProvider))
        com.bytedance.article.common.monitor.b.a(appInfoProvider.getLogLevel())
        com.bytedance.article.common.monitor.b.a(appInfoProvider.appKey)
        com.bytedance.article.common.monitor.b.b(appInfoProvider.getReleaseBuild())
        com.bytedance.article.common.monitor.b.a(headers, appInfoProvider.application)

        try {
            if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                headers.put("device_id", TeaAgent.getServerDeviceId())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        headers.length()

        val monitorConfigBuilder = com.bytedance.apm.config.c.a()
        monitorConfigBuilder.a(appInfoProvider.getLogLevel())
        monitorConfigBuilder.a(appInfoProvider.appKey)
        monitorConfigBuilder.c(true)
        monitorConfigBuilder.d(true)
        monitorConfigBuilder.a(2500L)
        monitorConfigBuilder.a(true)
        monitorConfigBuilder.a(headers)
        monitorConfigBuilder.g(true)
        monitorConfigBuilder.f(true)

        if (c_2.getContext() == null) {
            c_2.a(appInfoProvider.application)
        }

        monitorConfigBuilder.a(b_2())
        monitorConfigBuilder.e(true)
        monitorConfigBuilder.b(appInfoProvider.isDebug())
        monitorConfigBuilder.a(MemoryWidget(
            MemoryWidgetConfig.newBuilder().build(), MemoryCallback))
        monitorConfigBuilder.a(CustomParamsProvider(appInfoProvider))

        a_2.a().a(monitorConfigBuilder.a())

        // 配置ActivityLifecycleCallback
        appInfoProvider.application.unregisterActivityLifecycleCallbacks(ApmLifecycleCallbacks)
        // Unregistering first means repeated initMonitor calls leave the same callbacks object
        // registered once rather than several times.
        appInfoProvider.application.registerActivityLifecycleCallbacks(ApmLifecycleCallbacks)

        // 添加应用前后台观察者
        AppForegroundMonitor.addObserver(MonitorEnabledObserver)
        // Monitoring starts switched off here and is switched on when AppForegroundMonitor later
        // notifies MonitorEnabledObserver with true.
        com.bytedance.article.common.monitor.MonitorSwitch.setEnabled(false)
    }

    override fun run() {
    }

    // Monitor SDK使用的内存配置回调
    object MemoryCallback : com.bytedance.memory.g.b

    // Monitor SDK使用的参数提供实现类
    private class CustomParamsProvider(private val appInfoProvider: AppInfoProvider) : com.bytedance.apm.core.b {

        override fun b(): String = ""

        /**
         * Copies NetUtil's common params into a scratch map and keeps only entries whose key and
         * value are both non-empty, so {a=1, b=""} yields {a=1}.
         */
        override fun a(): Map<String, String> {
            val copyCommonParams = HashMap<String, String>()
            NetUtil.putCommonParams(copyCommonParams, true)
            val retCommonParams = HashMap<String, String>()
            for (entry in copyCommonParams.entries) {
                val key = entry.key
                val value = entry.value
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    retCommonParams[key] = value
                }
            }
            return retCommonParams
        }

        /**
         * Parses the provider's user id; null, empty or non-numeric text such as "abc" gives 0,
         * with the parse error printed.
         */
        override fun c(): Long {
            val userId = appInfoProvider.getUserId()
            if (!userId.isNullOrEmpty()) {
                try {
                    return userId.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            return 0
        }
    }

    // initMonitorLite使用的内存配置回调
    object LegacyMemoryCallback : com.bytedance.memory.g.b

    // initMonitorLite使用的参数提供实现类
    private class LegacyCustomParamsProvider(private val appInfoProvider: AppInfoProvider) : com.bytedance.apm.core.b {

        override fun b(): String = ""

        /**
         * Same filtering as CustomParamsProvider.a: only entries with a non-empty key and value
         * are returned.
         */
        override fun a(): Map<String, String> {
            val copyCommonParams = HashMap<String, String>()
            NetUtil.putCommonParams(copyCommonParams, true)
            val retCommonParams = HashMap<String, String>()
            for (entry in copyCommonParams.entries) {
                val key = entry.key
                val value = entry.value
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    retCommonParams[key] = value
                }
            }
            return retCommonParams
        }

        /**
         * Same fallback as CustomParamsProvider.c: unparsable or missing user ids give 0.
         */
        override fun c(): Long {
            val userId = appInfoProvider.getUserId()
            if (!userId.isNullOrEmpty()) {
                try {
                    return userId.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            return 0
        }
    }

    // initMonitorLite使用的监测信息提供实现类
    private class LegacyMonitorInfoAdapter(private val appInfoProvider: AppInfoProvider) : com.bytedance.article.common.monitor.AppInfoProvider {

        /**
         * Maps the monitor library's fields onto the provider: version name from flavor, version
         * code from envType, update code from the build number, manifest code from the provider's
         * version code.
         */
        override fun getVersionName(): String {
            return appInfoProvider.flavor
        }

        override fun getVersionCode(): Int {
            return appInfoProvider.envType
        }

        override fun getUpdateVersionCode(): Int {
            return appInfoProvider.getBuildNumber()
        }

        override fun getManifestVersionCode(): Int {
            return appInfoProvider.getVersionCode()
        }
    }

    // initMonitor使用的监测信息提供实现类
    private class MonitorInfoAdapter(private val appInfoProvider: AppInfoProvider) : com.bytedance.article.common.monitor.AppInfoProvider {

        /**
         * Uses the same field mapping as LegacyMonitorInfoAdapter.
         */
        override fun getVersionName(): String {
            return appInfoProvider.flavor
        }

        override fun getVersionCode(): Int {
            return appInfoProvider.envType
        }

        override fun getUpdateVersionCode(): Int {
            return appInfoProvider.getBuildNumber()
        }

        override fun getManifestVersionCode(): Int {
            return appInfoProvider.getVersionCode()
        }
    }

    // 监测开关观察者
    object MonitorEnabledObserver : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // Expects a non-null Boolean argument; any other argument makes this cast throw.
            val enable = arg as Boolean
            com.bytedance.article.common.monitor.MonitorSwitch.setEnabled(enable)
            // The global switch follows the flag; when monitoring is on, FinalizerTimeout is
            // disabled, and when off it is restored; a null instance is skipped on either path.
            if (enable) {
                FinalizerTimeout.getInstance()?.disable()
            } else {
                FinalizerTimeout.getInstance()?.restore()
            }
        }
    }
}
