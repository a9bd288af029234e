package com.dalralor.foundation.utils

import android.app.Activity
import android.app.Application
import com.dalralor.foundation.AppUtils

/**
 * 用于统一获取App的公共信息
 */
interface AppInfoProvider {

    /**
     * Nullable, so implementations may report no value at all.
     */
    val switch: Boolean?

    /**
     * @return device id
     */
    val deviceId: String?

    /**
     * @return app key
     */
    val appKey: String

    /**
     * 分支标识
     */
    val flavor: String

    /**
     * 是否Dev模式
     */
    val isDevMode: Boolean

    /**
     * 宿主类型标识
     */
    val envType: Int

    /**
     * 获取 Application 实例
     */
    val application: Application

    /**
     * 是否存在对应的特性开关
     */
    fun hasFeature(featureName: String): Boolean

    /**
     * 是否夜间模式
     */
    fun isNightMode(): Boolean

    /**
     * 网络请求失败时的全局回调
     */
    fun onRequestFailed() {}

    /**
     * 是否为debug模式
     */
    fun isDebug(): Boolean

    /**
     * 是否为测试环境
     */
    fun isTestEnv(): Boolean

    /**
     * 是否为海外版
     */
    fun isOverseas(): Boolean

    // ================================ 应用信息 ================================

    /**
     * 应用 ID
     */
    fun getAid(): Int

    /**
     * 渠道
     */
    fun getChannel(): String

    /**
     * 应用名称
     */
    fun getAppName(): String

    /**
     * 应用版本名
     */
    fun getAppVersion(): String

    /**
     * 应用版本号
     */
    fun getVersionCode(): Int

    /**
     * 应用 Build 号
     */
    fun getBuildNumber(): Int

    /**
     * 发布构建标识
     */
    fun getReleaseBuild(): String

    /**
     * 语言
     */
    fun getLanguage(): String

    /**
     * 用户所处的region，国家/地区代码
     */
    fun getRegion(): String

    /**
     * 用户ID
     */
    fun getUserId(): String

    /**
     * 用户Token
     */
    fun getAccessToken(): String

    /**
     * 用户刷新Token
     */
    fun getRefreshToken(): String

    // ================================ 设备信息 ================================

    /**
     * 操作系统版本
     */
    fun getOsVersion(): String

    /**
     * 设备生产商
     */
    fun getManufacturer(): String

    // ================================ 工具类 ================================

    /**
     * 网络相关
     */
    fun getNetworkUtil(): com.bytedance.common.utility.k

    /**
     * 资源配置相关接口
     */
    fun getStorage(): ResourceConfig

    /**
     * 设备ID存储相关接口
     */
    fun getCache(): DeviceIdentity

    /**
     * 隐私链接相关接口
     */
    fun getLogger(): PrivacyUrlProvider

    /**
     * 分享配置相关接口
     */
    fun getHttpClient(): ShareConfig

    /**
     * 获取当前的进程名称
     */
    fun getProcessName(): String

    /**
     * 获取LaunchActivity的类对象
     */
    fun getLaunchActivity(): Class<out Activity>

    /**
     * 返回当前Theme资源id
     */
    fun getThemeRes(): Int

    /**
     * 返回scheme的前缀
     */
    fun getSchema(): String

    /**
     * 日志等级
     */

    fun getLogLevel(): Int


    /**
     * 获取Host地址
     */
    fun getHost(): String

    /**
     * 获取基础域名
     */
    fun getBaseUrl(): String

    /**
     * 单例存储相关接口
     */
    fun getPreferences(): Any?

    /**
     * 账号管理状态通知
     */
    fun getListeners(): List<StateListener>

    /**
     * 额外配置信息
     */
    fun getExtra(): Any?

    /**
     * JS bridge host options (handed to the bridge configuration) and the offline package monitor;
     * the app sets none.
     */
    fun getBridgeOption(): Any? = null

    fun getBridgeExtraOption(): Any? = null

    fun getMonitor(): Any? = null

    /**
     * Whether the splash ad uses its default slot id; a "splash_rit" launch extra still overrides it.
     */
    fun useDefaultSplashRit(): Boolean = false

    /**
     * 配置验证器
     */
    companion object ConfigValidator {
        // Reads through AppUtils.getAppHelper(). Both null and an empty string count as no token.
        fun hasAccessToken(): Boolean {
            return !AppUtils.getAppHelper().getAccessToken().isNullOrEmpty()
        }

        // Uses the same null-or-empty rule as hasAccessToken, applied to the refresh token.
        fun hasRefreshToken(): Boolean {
            return !AppUtils.getAppHelper().getRefreshToken().isNullOrEmpty()
        }

        // True only when both tokens are present. A single token is not enough.
        fun isAuthenticated(): Boolean {
            return hasAccessToken() && hasRefreshToken()
        }
    }
}
