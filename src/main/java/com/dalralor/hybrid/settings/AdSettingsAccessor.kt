/*
 * Exposes one ad setting through a single shared instance: isNeedDownload takes the settings JSON
 * that the SettingsHolder base provides for IAdSettings and reads one flag from it. If PatchProxy
 * reports the call as supported, its result is returned instead and the JSON is never read.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 广告配置访问器
 */
class AdSettingsAccessor private constructor() : SettingsHolder<IAdSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = AdSettingsAccessor()
    }

    override fun getSettingsClass() = IAdSettings::class.java

    /**
     * 获取广告下载是否需要
     * @return 广告下载是否需要
     */
    fun isNeedDownload(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5357)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The result is false both when the JSON is null and when need_download is missing or
        // cannot be read as a boolean.
        val json = this.getSettingsJson()
        return json?.optBoolean("need_download", false) ?: false
    }
}
