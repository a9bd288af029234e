/*
 * Exposes the one-click switch through a single shared instance: isOneClickEnabled reads
 * enable_one_click from the JSON that the SettingsHolder base provides for IOneClickSettings. If
 * PatchProxy reports the call as supported, that result is used instead.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 一键操作配置访问器
 */
class OneClickSettingsAccessor private constructor() : SettingsHolder<IOneClickSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = OneClickSettingsAccessor()
    }

    override fun getSettingsClass() = IOneClickSettings::class.java

    /**
     * 获取一键操作是否已启用
     * @return 一键操作是否已启用
     */
    fun isOneClickEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5381)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The feature defaults to enabled. A null JSON or a missing key gives true, and only an
        // explicit false disables it.
        val json = this.getSettingsJson()
        return json?.optBoolean("enable_one_click", true) ?: true
    }
}
