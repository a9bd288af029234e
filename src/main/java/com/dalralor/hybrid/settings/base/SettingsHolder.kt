/*
 * Subclasses name a SettingsProvider class, which getSettingsString passes to f.a, and
 * getSettingsJson parses the resulting string.
 */
package com.dalralor.hybrid.settings.base

import com.bytedance.news.common.settings.f
import org.json.JSONObject

abstract class SettingsHolder<T : SettingsProvider> {
    abstract fun getSettingsClass(): Class<T>

    fun getSettingsString(): String? {
        return f.a(getSettingsClass()).getSettingsString()
    }

    fun getSettingsJson(): JSONObject? {
        // A null string stays null, and a non-null string that is not valid JSON makes the
        // JSONObject constructor throw JSONException.
        return getSettingsString()?.let { JSONObject(it) }
    }
}
