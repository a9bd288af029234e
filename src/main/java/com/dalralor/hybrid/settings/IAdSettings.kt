/*
 * Declares the settings contract kept under the android_ad_settings key, whose raw string
 * getSettingsString returns through SettingsProvider.
 */
package com.dalralor.hybrid.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.dalralor.hybrid.settings.base.SettingsProvider

/**
 * settings 接口
 */
@Settings(a = "android_ad_settings")
interface IAdSettings : ISettings, SettingsProvider {
    override fun getSettingsString(): String?
}
