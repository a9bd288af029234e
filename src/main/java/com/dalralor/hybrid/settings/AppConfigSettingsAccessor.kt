/*
 * Exposes one app-level switch through a single shared instance: isAiEntranceEnabled reads a flag
 * from the JSON that the SettingsHolder base provides for IAppConfigSettings. If PatchProxy
 * reports the call as supported, that result is returned in place of the lookup.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 应用配置访问器
 */
class AppConfigSettingsAccessor private constructor() : SettingsHolder<IAppConfigSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = AppConfigSettingsAccessor()
    }

    override fun getSettingsClass() = IAppConfigSettings::class.java

    /**
     * 获取AI入口是否已启用
     * @return AI入口是否已启用
     */
    fun isAiEntranceEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5358)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The entrance stays disabled unless enable_ai_entrance is present and reads as true. A
        // null JSON, a missing key or a value that is not a boolean all give false.
        val json = this.getSettingsJson()
        return json?.optBoolean("enable_ai_entrance", false) ?: false
    }
}
