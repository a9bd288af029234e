package com.bytedance.ies.xbridge.info.impl

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.info.base.SettingsMethod
import com.bytedance.ies.xbridge.info.model.SettingsParams
import com.bytedance.ies.xbridge.info.model.SettingsResult
import com.bytedance.news.common.settings.internal.SettingsStorage

/**
 * x.getSettings: the asked keys' values as the app's settings store keeps them (the app's own
 * settings instance, as the settings $$Impl classes read it); keys it does not keep are left out.
 */
class XSettingsMethod : SettingsMethod() {

    override fun executeSettings(settingsParams: SettingsParams, settingsCallback: SettingsCallback, type: XBridgePlatformType) {
        // Falls back to the settings library's own context when the bridge context cannot resolve
        // one.
        val context = resolve(Context::class.java)?.applicationContext ?: com.bytedance.news.common.settings.internal.b.getContext()
        val storage = SettingsStorage(context, "")
        val settings = mutableMapOf<String, Any>()
        settingsParams.keys.forEach { key ->
            if (storage.c(key)) {
                settings[key] = storage.a(key)
            }
        }
        // An empty key list gives an empty settings map, not a failure.
        settingsCallback.onSuccess(SettingsResult().also { it.settings = settings })
    }
}
