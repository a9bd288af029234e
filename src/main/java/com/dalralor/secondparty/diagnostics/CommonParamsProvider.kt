/*
 * Supplies the crash SDK's ICommonParams from app-level data: device id, session id, user id and a
 * map of common request params. getCommonParams merges NetUtil's non-empty common params with app
 * info read once from AppInfoProvider. That app info fills only the keys NetUtil did not supply.
 * The session id is kept current by an AppLog session hook registered in the constructor, so it
 * stays at its initial value until the first batch event arrives.
 */
package com.dalralor.secondparty.diagnostics

import android.content.Context
import android.text.TextUtils
import com.bytedance.crash.ICommonParams
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.base.AppLogConstants
import com.dalralor.foundation.utils.AppInfoProvider
import org.json.JSONObject

// 定义参数提供者类
class CommonParamsProvider(private val appInfoProvider: AppInfoProvider) : ICommonParams {

    private val TAG = "NpthCommonParams"

    /**
     * Guards loadAppInfo so the provider is queried once; it is never reset, so later changes in
     * the provider are not picked up.
     */
    private var commonParamsLoaded = false

    /**
     * Read from shared preferences again on every access; a missing or null entry yields an empty
     * string.
     */
    private val storedDeviceId: String
        get() = appInfoProvider.application
            .getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE)
            .getString("device_id", "")
            ?: ""

    override fun getDeviceId(): String {
        // 根据判断结果从TeaAgent或持久化的device_id获取
        return if (com.bytedance.crash.util.b.b(appInfoProvider.application)) {
            TeaAgent.getServerDeviceId() ?: ""
        } else {
            storedDeviceId
        }
    }

    // 插件信息
    override fun getPluginInfo(): Map<String, Int> {
        return emptyMap()
    }

    // 附加的补丁数据
    override fun getPatchInfo(): List<String> {
        return emptyList()
    }

    // 自定义上报数据的session_id
    private var sessionId = ""

    override fun getSessionId(): String {
        return sessionId
    }

    // 只解析用户id，始终返回0
    override fun getUserId(): Long {
        try {
            AppLog.getUserId().toLong()
        } catch (e: Exception) {
            ALog.e(TAG, "getUserId", e)
        }
        return 0L
    }

    private var updateVersionCode = 0
    private var versionCode = 0
    private var appVersion = ""
    private var channel = "local"
    private var releaseBuild = ""

    private fun loadAppInfo() {
        if (commonParamsLoaded) return

        updateVersionCode = appInfoProvider.getBuildNumber()
        versionCode = appInfoProvider.getVersionCode()
        appVersion = appInfoProvider.getChannel()
        channel = appInfoProvider.appKey
        releaseBuild = appInfoProvider.getReleaseBuild()

        commonParamsLoaded = true
    }

    override fun getCommonParams(): Map<String, Any> {
        val retCommonParams: MutableMap<String, Any> = HashMap()
        val copyCommonParams = HashMap<String, String>()
        NetUtil.putCommonParams(copyCommonParams, true)
        for (entry in copyCommonParams.entries) {
            val key = entry.key
            val value = entry.value
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                retCommonParams[key] = value as Any
            }
        }

        // Called on every getCommonParams call, but only the first call reads from the provider.
        loadAppInfo()

        // 如果公参中获取不到，添加特定的参数
        if (!retCommonParams.containsKey("channel")) {
            retCommonParams["channel"] = channel
        }
        if (!retCommonParams.containsKey("release_build")) {
            retCommonParams["release_build"] = releaseBuild
        }
        if (!retCommonParams.containsKey("app_version")) {
            retCommonParams["app_version"] = appVersion
        }
        if (!retCommonParams.containsKey("version_code")) {
            retCommonParams["version_code"] = versionCode
        }
        if (!retCommonParams.containsKey("update_version_code")) {
            retCommonParams["update_version_code"] = updateVersionCode
        }
        return retCommonParams
    }

    /**
     * Runs after the property initializers above it, so sessionId is already initialized before
     * the hook can write to it.
     */
    init {
        registerSessionHook()
    }

    private fun registerSessionHook() {
        AppLog.addSessionHook(object : AppLog.ILogSessionHook {
            override fun onLogSessionStart(sessionId: Long) {
            }

            override fun onLogSessionBatchEvent(
                sessionStartTime: Long, sessionId: String, params: JSONObject
            ) {
                // 记录当前的session_id
                this@CommonParamsProvider.sessionId = sessionId
            }

            override fun onLogSessionTerminate(
                sessionStartTime: Long, sessionId: String, params: JSONObject
            ) {
            }
        })
    }

}
