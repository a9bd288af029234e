/*
 * Holds one shared configuration object that the Cronet network stack asks for device, user and
 * app details. install stores an AppInfo2 and registers the same instance with both
 * CronetDependManager and CronetAppProviderManager. Until install has run, or if null was passed,
 * every app-detail getter returns an empty string and loggerDebug returns false. Device and user
 * IDs are read from the app log library on each call. The region getters always return null. The
 * AppInfo2 reference and the opaque-data list live in the companion object, so all callers share
 * them.
 */
package com.dalralor.secondparty.ttnet

import com.ss.android.common.applog.AppLog
import org.chromium.CronetAppProviderManager
import org.chromium.CronetDependManager
import org.json.JSONException
import org.json.JSONObject

class TtNetConfig : com.bytedance.ttnet.b.a() {
    companion object {
        private val INSTANCE: TtNetConfig = TtNetConfig()
        private var appInfo: AppInfo2? = null
        /**
         * Nothing here adds to this list, and getOpaqueData hands out this same mutable list, so
         * anything a caller adds is seen by every later caller.
         */
        private val opaqueData = ArrayList<ByteArray>()

        @JvmStatic
        fun install(appInfo: AppInfo2?) {
            INSTANCE.setAppInfo(appInfo)
            CronetDependManager.inst().setAdapter(INSTANCE)
            CronetAppProviderManager.inst().setAdapter(INSTANCE)
        }

        fun getInstance(): TtNetConfig {
            return this.INSTANCE
        }
    }

    fun setAppInfo(appInfo: AppInfo2?) {
        TtNetConfig.appInfo = appInfo
    }

    override fun getSysRegion(): String? {
        return null
    }

    override fun getRegion(): String? {
        return null
    }

    override fun getStoreIdc(): String? {
        return null
    }

    override fun getCarrierRegion(): String? {
        return null
    }

    override fun getDeviceId(): String {
        return com.ss.android.common.applog.TeaAgent.getServerDeviceId()
    }

    override fun getUserId(): String {
        return AppLog.getUserId()
    }

    override fun getAppId(): String {
        return appInfo?.getAppId2() ?: ""
    }

    override fun getAppName(): String {
       return appInfo?.getAppName2() ?: ""
    }

    override fun getBypassBOEJSON(): String {
        return appInfo?.getBypassBOEJSON2() ?: ""
    }

    override fun getChannel(): String {
        return appInfo?.getChannel2() ?: ""
    }

    override fun getManifestVersionCode(): String {
        return appInfo?.getManifestVersionCode2() ?: ""
    }

    override fun getUpdateVersionCode(): String {
        return appInfo?.getUpdateVersionCode2() ?: ""
    }

    override fun getVersionCode(): String {
        return appInfo?.getVersionCode2() ?: ""
    }

    override fun getVersionName(): String {
        return appInfo?.getVersionName2() ?: ""
    }

    override fun loggerDebug(): Boolean {
        return appInfo?.isDebugEnabled() ?: false
    }

    override fun getOpaqueData(): ArrayList<ByteArray> {
        return opaqueData
    }

    /**
     * logContent is parsed as JSON first. Text that is not valid JSON is dropped silently, so no
     * event is sent for it.
     */
    override fun sendAppMonitorEvent(logContent: String, logType: String) {
        try {
            com.bytedance.apm.b_2.a(logType, JSONObject(logContent))
        } catch (e: JSONException) {

        }
    }

    interface AppInfo2 {

        fun getAppId2(): String?

        fun getAppName2(): String?

        fun getBypassBOEJSON2(): String?

        fun getChannel2(): String?

        fun getManifestVersionCode2(): String?

        fun getUpdateVersionCode2(): String?

        fun getVersionCode2(): String?

        fun getVersionName2(): String?

        fun isDebugEnabled(): Boolean
    }
}
