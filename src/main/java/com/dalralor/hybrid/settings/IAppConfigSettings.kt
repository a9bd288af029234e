/*
 * Declares the settings contract kept under the app_config key, whose raw string getSettingsString
 * returns through SettingsProvider.
 */
package com.dalralor.hybrid.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.dalralor.hybrid.settings.base.SettingsProvider

/**
 * settings 接口
 */
@Settings(a = "app_config")
interface IAppConfigSettings : ISettings, SettingsProvider {
    override fun getSettingsString(): String?
}
