/*
 * Binds the settings key android_one_click_config through @Settings; IOneClickSettings$$Impl in
 * this package is the class that implements it.
 */
package com.dalralor.hybrid.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.dalralor.hybrid.settings.base.SettingsProvider

@Settings(a = "android_one_click_config")
interface IOneClickSettings : ISettings, SettingsProvider {

    /**
     * 获得settings的json字段
     *
     * @return JSON文本
     */
    override fun getSettingsString(): String?
}
