/*
 * Binds a settings interface through @Settings to the key android_ad_settings and requires a
 * string accessor.
 */
package com.dalralor.platform.utils

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * @Description 广告配置settings
 */
@Settings(a = "android_ad_settings")
interface IAdSettings : ISettings, com.dalralor.hybrid.settings.a {
    override fun getSettingsString(): String
}
