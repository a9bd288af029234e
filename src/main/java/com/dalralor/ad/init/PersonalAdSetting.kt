/*
 * Keeps the personal-ad switch as a boolean in the preferences store named by SETTINGS_KEY, opened
 * lazily; an unset value reads false.
 */
package com.dalralor.ad.init

import com.dalralor.foundation.utils.SpUtils

object PersonalAdSetting {
    private const val SETTINGS_KEY = "setting_secret"
    private const val PERSONAL_AD_KEY = "personal_ad"

    private val settingsLazy by lazy {
        SpUtils.getSp(SETTINGS_KEY)
    }

    private val settings: SpUtils
        get() = settingsLazy

    fun isPersonalAdEnabled(): Boolean = settings.getBoolean(PERSONAL_AD_KEY, false)

    fun setPersonalAdEnabled(value: Boolean) = settings.putBoolean(PERSONAL_AD_KEY, value)
}
