/*
 * Binds the settings key "android_one_click_config" to this interface, whose getSettingsString
 * redeclares a supertype member returning one string.
 */
package com.dalralor.entrance.util

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "android_one_click_config")
interface IOneClickSettings : ISettings, com.dalralor.hybrid.settings.a {
    override fun getSettingsString(): String
}
