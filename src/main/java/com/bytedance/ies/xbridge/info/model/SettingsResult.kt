package com.bytedance.ies.xbridge.info.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class SettingsResult : BaseResultModel() {
    var settings: Map<String, Any>? = null

    override fun paramNames(): List<String> = listOf("settings")

    companion object {
        @JvmStatic
        fun toMap(result: SettingsResult): Map<String, Any>? {
            // No map while settings is unset; otherwise the settings sit under the single key
            // "settings".
            val settings = result.settings ?: return null
            return mutableMapOf("settings" to settings)
        }
    }
}
