/*
 * Declares a settings interface through the @Settings annotation with "mobius_settings" and
 * "setting_id", whose one accessor returns a nullable SettingsModel.
 */
package com.bytedance.privacy.toolkit.strategy

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "mobius_settings", b = "setting_id")
interface CommonMobiusSettings : ISettings {
    fun getSettingModel(): SettingsModel?
}
