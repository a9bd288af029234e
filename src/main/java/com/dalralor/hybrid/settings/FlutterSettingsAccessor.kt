/*
 * Exposes the Flutter tab switch through a single shared instance: isFlutterTabEnabled reads a
 * flag from the JSON that the SettingsHolder base provides for IFlutterSettings. If PatchProxy
 * reports the call as supported, that result is returned first.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * Flutter配置访问器
 */
class FlutterSettingsAccessor private constructor() : SettingsHolder<IFlutterSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = FlutterSettingsAccessor()
    }

    override fun getSettingsClass() = IFlutterSettings::class.java

    /**
     * 获取Flutter标签页是否启用
     * @return Flutter标签页是否启用
     */
    fun isFlutterTabEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5361)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Unlike most flags in this package, this one defaults to true. The tab counts as enabled
        // when the JSON is null or enable_flutter_tab is absent, and only an explicit false turns
        // it off.
        val json = this.getSettingsJson()
        return json?.optBoolean("enable_flutter_tab", true) ?: true
    }
}
