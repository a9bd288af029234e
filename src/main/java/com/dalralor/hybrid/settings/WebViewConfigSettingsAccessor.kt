/*
 * Reads the WebView configuration through a single shared instance, from the JSON that the
 * SettingsHolder base provides for IWebViewConfigSettings. Every getter first lets PatchProxy
 * supply its result, then walks one or two levels of nested objects. Any missing level ends the
 * chain as null through safe calls, and the getter then returns null or its default. Values come
 * from sub-objects named security_config_android, gecko_config, falcon_config and params_config.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * WebView配置访问器
 */
class WebViewConfigSettingsAccessor private constructor() : SettingsHolder<IWebViewConfigSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = WebViewConfigSettingsAccessor()
    }

    override fun getSettingsClass() = IWebViewConfigSettings::class.java

    /**
     * 获取WebView的安全权限列表
     * @return WebView的安全权限列表
     */
    fun getAuthList(): JSONArray? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5391)
        if (result.isSupported) {
            return result.result as JSONArray?
        }
        // The result is null when the JSON, security_config_android or auth_list_android is
        // missing. Callers get the array itself, not a copy made here.
        val json = this.getSettingsJson()
        return json?.optJSONObject("security_config_android")?.optJSONArray("auth_list_android")
    }

    /**
     * 获取Gecko是否启用
     * @return Gecko是否启用
     */
    fun isGeckoEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5389)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The enable value defaults to 1, both inside the chain and when the chain ends as null,
        // so a missing config leaves Gecko on. Any positive value enables it, so 2 gives true
        // while 0 or -1 gives false.
        val json = this.getSettingsJson()
        val geckoEnable = json?.optJSONObject("gecko_config")?.optInt("gecko_enable", 1) ?: 1
        return geckoEnable > 0
    }

    /**
     * 获取Gecko分组名称
     * @return Gecko分组名称
     */
    fun getGeckoGroupName(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5385)
        if (result.isSupported) {
            return result.result as String
        }
        // A missing gecko_config or gecko_group_name gives an empty string, never null.
        val json = this.getSettingsJson()
        return json?.optJSONObject("gecko_config")?.optString("gecko_group_name", "") ?: ""
    }

    /**
     * 获取Gecko预取渠道列表
     * @return Gecko预取渠道列表
     */
    fun getPrefetchGeckoChannels(): JSONArray? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5386)
        if (result.isSupported) {
            return result.result as JSONArray?
        }
        // The result is null if gecko_config or prefetch_gecko_channels is missing, or if the
        // value is not an array.
        val json = this.getSettingsJson()
        return json?.optJSONObject("gecko_config")?.optJSONArray("prefetch_gecko_channels")
    }

    /**
     * 获取Falcon是否启用
     * @return Falcon是否启用
     */
    fun isFalconEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5387)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Falcon follows the same rule as Gecko. The value defaults to 1, so it is on unless
        // falcon_enable is 0 or negative.
        val json = this.getSettingsJson()
        val falconEnable = json?.optJSONObject("falcon_config")?.optInt("falcon_enable", 1) ?: 1
        return falconEnable > 0
    }

    /**
     * 获取Falcon模式列表
     * @return Falcon模式列表
     */
    fun getFalconPatterns(): JSONArray? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5388)
        if (result.isSupported) {
            return result.result as JSONArray?
        }
        // The patterns come from falcon_patterns_for_online_gecko inside falcon_config, and the
        // result is null when either level is absent.
        val json = this.getSettingsJson()
        return json?.optJSONObject("falcon_config")?.optJSONArray("falcon_patterns_for_online_gecko")
    }

    /**
     * 获取参数映射
     * @return 参数映射
     */
    fun getParamsMap(): JSONObject? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5390)
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        // The result is null unless params_config holds an object under params_map. The JSONObject
        // is returned directly.
        val json = this.getSettingsJson()
        return json?.optJSONObject("params_config")?.optJSONObject("params_map")
    }
}
