/*
 * Sets up the TTWebView SDK once per process and connects its callbacks to the app's logging,
 * AppLog and monitor reporting. initialize gives TTWebSdk the process name, the log and status
 * listeners and the host ABI before initTTWebView, then hands InitCategoryTask the elapsed setup
 * time. That task registers crash data and, in the main process, reports startup status and
 * installs AppInfoProvider; in every process it then registers StatsEventListener. The reporting
 * helpers and AppInfoProvider read the lateinit appInfoProvider, so setAppInfoProvider must run
 * before initialize, as WebViewStartupTask does. initialize and the reporting helpers catch
 * Throwable and pass it with TAG to the monitor rather than rethrowing.
 */
package com.dalralor.hybrid.ttwebview

import android.content.Context
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.l
import com.bytedance.lynx.webview.util.g
import com.ss.android.article.base.utils.TraceUtil
import com.ss.android.common.lib.AppLogNewUtils
import com.dalralor.foundation.utils.AbiHelper
import com.dalralor.foundation.utils.ProcessHelper
import org.json.JSONObject

object TTWebViewInitializer {

    private var initialized = false

    fun isTtWebView(): Boolean {
        return TTWebSdk.isTTWebView()
    }

    @Synchronized
    fun initialize(context: Context?) {
        // A null context returns without marking initialized, so a later call with a real context
        // can still run.
        if (context == null || initialized) return
        try {
            initialized = true
            val startTime = System.currentTimeMillis()

            // A null process name becomes an empty string.
            TTWebSdk.setRunningProcessName(ProcessHelper.processName ?: "")
            setLogListener(context)
            registerStatusListener(context)

            val hostAbi = AbiHelper.getHostAbi(context).toString()
            TTWebSdk.setHostAbi(hostAbi)
            // The process name, listeners and ABI are all handed over before this call.
            TTWebSdk.initTTWebView(context)

            // The trace section covers only handing InitCategoryTask to execute, not the SDK setup
            // above.
            TraceUtil.beginSection("Exjob with initTTWebView")
            // elapsed covers the process name, listeners, ABI and initTTWebView; for example,
            // starting at 1000 ms and reaching this line at 1150 ms gives 150, which is later
            // reported as startUp.
            val elapsed = System.currentTimeMillis() - startTime
            com.bytedance.common.utility.b.a.a().execute(InitCategoryTask(context, elapsed))
            TraceUtil.endSection()
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, t)
        }
    }

    private fun reportEvent(event: String, params: JSONObject?, stats: JSONObject?) {
        try {
            // The build number is added only when params is non-null; if appInfoProvider was never
            // set, this throws and the catch below handles it.
            params?.put("sdk_update_version_code", appInfoProvider.getBuildNumber())
            AppLogNewUtils.onEventV3(event, com.bytedance.article.common.a.a.a(params, stats))
            com.bytedance.framwork.core.monitor.b.a(event, params, stats)
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, t)
        }
    }

    private fun initSettings() {
        try {
            g.a(TAG, "initSettings")
            TTWebSdk.setAppInfoGetter(AppInfoProvider())
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, "[initSettings] error. ", t)
        }
    }

    fun getWebViewType(): String = if (isTtWebView()) "TTWebView" else "SystemWebView"

    private fun setLogListener(context: Context) {
        TTWebDataCenter.a(context, WebViewLogListener())
    }

    /**
     * Must be set through setAppInfoProvider before any reporting or AppInfo request, otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var appInfoProvider: com.dalralor.foundation.utils.AppInfoProvider

    fun setAppInfoProvider(provider: com.dalralor.foundation.utils.AppInfoProvider) {
        appInfoProvider = provider
    }

    private fun registerCrashInfo(context: Context) {
        Npth.addAttachUserData(CrashUserDataProvider, CrashType.ALL)
        TTWebDataCenter.a(context, DebugLogSink)
    }

    private fun registerStatusListener(context: Context) {
        // A StatusReporter is passed to TTWebDataCenter only in the main process or when
        // WebViewStartupTask.isSandboxedProcess() is true.
        val isMain = ProcessHelper.isMainProcess(context)
        val isSandboxed = WebViewStartupTask.isSandboxedProcess()
        if (isMain || isSandboxed) {
            TTWebDataCenter.a(context, StatusReporter())
        }
    }

    /**
     * startTime receives the elapsed setup duration from initialize, not a timestamp.
     */
    private fun initCategoryAndSettings(context: Context, startTime: Long) {
        try {
            g.a(TAG, "[initCategoryAndSettings] initTTWebView time:$startTime")
            registerCrashInfo(context)
            if (ProcessHelper.isMainProcess(context)) {
                val stats = JSONObject().apply {
                    put("UseStatus", TTWebDataCenter.a())
                }
                val params = JSONObject().apply {
                    put("startUp", startTime)
                }
                // Sends one AppLog event with status 2; reportStatusEvent writes status and
                // sdk_update_version_code into this same params object.
                reportStatusEvent("ttwebview_sdk_detail", 2, params, stats)
                // startUp is added to stats only after the AppLog event, so only the monitor call
                // below carries it inside stats.
                stats.put("startUp", startTime)
                com.bytedance.framwork.core.monitor.b.a(EVENT_EXCEPTION, 2, stats, null)
                initSettings()
            }
            // Runs in every process, after the main-process reporting.
            TTWebDataCenter.a(context, StatsEventListener)
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, "[initCategoryAndSettings] error. ", t)
        }
    }

    // 上报到监控，缺省的 JSON 用空对象代替
    private fun reportMonitorEvent(event: String, status: Int, params: JSONObject?, stats: JSONObject?) {
        val paramsJson = params ?: JSONObject()
        val statsJson = stats ?: JSONObject()
        try {
            com.bytedance.framwork.core.monitor.b.a(event, status, paramsJson, statsJson)
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, t)
        }
    }

    // 带状态码和版本号上报到 AppLog，缺省的 JSON 用空对象代替
    private fun reportStatusEvent(event: String, status: Int, params: JSONObject?, stats: JSONObject?) {
        val paramsJson = params ?: JSONObject()
        val statsJson = stats ?: JSONObject()
        try {
            paramsJson.put("status", status)
            paramsJson.put("sdk_update_version_code", appInfoProvider.getBuildNumber())
            AppLogNewUtils.onEventV3(event, com.bytedance.article.common.a.a.a(paramsJson, statsJson))
        } catch (t: Throwable) {
            com.bytedance.article.common.monitor.d.a(TAG, t)
        }
    }

    /**
     * Wraps initCategoryAndSettings for execute; its own catch is a second guard around the one
     * inside that method.
     */
    private class InitCategoryTask(
        private val context: Context,
        private val startTime: Long
    ) : Runnable {
        override fun run() {
            try {
                initCategoryAndSettings(context, startTime)
            } catch (t: Throwable) {
                com.bytedance.article.common.monitor.d.a(TAG, t)
            }
        }
    }

    /**
     * a() returns b(), and b() copies four values from the outer appInfoProvider into a new
     * AppInfo, turning numbers into strings; it reads the lateinit field without any catch.
     */
    class AppInfoProvider : com.bytedance.lynx.webview.internal.a {
        override fun a(): AppInfo {
            g.a(TAG, "getAppInfo")
            return b()
        }

        override fun b(): AppInfo {
            g.a(TAG, "getMinimumAppInfo")
            return AppInfo().apply {
                appId = appInfoProvider.getLogLevel().toString()
                channel = appInfoProvider.appKey
                updateVersionCode = appInfoProvider.getBuildNumber().toString()
                deviceId = appInfoProvider.getAccessToken()
            }
        }
    }

    private object StatsEventListener : com.bytedance.lynx.webview.internal.c {
        override fun a(event: String?, params: Map<String, Any>?, stats: Map<String, Any>?) {
            try {
                val paramsJson = JSONObject(params)
                val statsJson = JSONObject(stats)
                // Four event names pass through unchanged; any other name, including null, is
                // reported as ttwebview_performance, so ttwebview_pv stays ttwebview_pv while
                // ttwebview_cache becomes ttwebview_performance. Any exception while converting or
                // reporting silently drops the event.
                when (event) {
                    "ttwebview_net" -> reportEvent("ttwebview_net", paramsJson, statsJson)
                    "ttwebview_net_important" -> reportEvent("ttwebview_net_important", paramsJson, statsJson)
                    "ttwebview_pv" -> reportEvent("ttwebview_pv", paramsJson, statsJson)
                    "ttwebview_memory" -> reportEvent("ttwebview_memory", paramsJson, statsJson)
                    else -> reportEvent("ttwebview_performance", paramsJson, statsJson)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Both callbacks send ttwebview_sdk_detail to AppLog; a then goes to the monitor as
     * websdk_exception and b as websdk_important. Because reportStatusEvent first writes status
     * and the build number into params, the monitor call sees them too.
     */
    private class StatusReporter : com.bytedance.lynx.webview.internal.e {
        override fun a(status: Int, params: JSONObject, stats: JSONObject) {
            reportStatusEvent("ttwebview_sdk_detail", status, params, stats)
            reportMonitorEvent(EVENT_EXCEPTION, status, params, stats)
        }

        override fun b(status: Int, params: JSONObject, stats: JSONObject) {
            reportStatusEvent("ttwebview_sdk_detail", status, params, stats)
            reportMonitorEvent(EVENT_IMPORTANT, status, params, stats)
        }
    }

    private object CrashUserDataProvider : AttachUserData {
        override fun getUserData(crashType: CrashType?): Map<String, String> {
            // Later puts win on duplicate keys: crash info from the SDK can replace WebViewType,
            // and UseStatus replaces any same key from that crash info.
            return HashMap<String, String>().apply {
                put("WebViewType", getWebViewType())
                putAll(TTWebDataCenter.getCrashInfo())
                put("UseStatus", "" + TTWebDataCenter.a())
                TTWebDataCenter.b()
            }
        }
    }

    private object DebugLogSink : com.bytedance.lynx.webview.internal.d {
        override fun a(msg: String?) {
            // Passes messages on under TAG; it is registered next to the crash data provider in
            // registerCrashInfo.
            com.bytedance.article.common.monitor.d.d(TAG, msg)
        }
    }

    /**
     * Each of the three callbacks forwards tag and message unchanged to a different monitor
     * method.
     */
    private class WebViewLogListener : l {
        override fun a(tag: String, msg: String) {
            com.bytedance.article.common.monitor.d.d(tag, msg)
        }

        override fun b(tag: String, msg: String) {
            com.bytedance.article.common.monitor.d.b(tag, msg)
        }

        override fun c(tag: String, msg: String) {
            com.bytedance.article.common.monitor.d.a(tag, msg)
        }
    }

    private const val TAG = "TTWebViewInit"
    /**
     * EVENT_EXCEPTION is used for the startup report and for StatusReporter.a; EVENT_IMPORTANT is
     * used only for StatusReporter.b.
     */
    private const val EVENT_EXCEPTION = "websdk_exception"
    private const val EVENT_IMPORTANT = "websdk_important"
}
