/*
 * Registers with a_2 under the id setting_id a b callback that wires SettingsFetcher in.
 * Registration only stores the callback, and the c value is built later, each time the callback
 * runs.
 */
package com.bytedance.privacy.toolkit.settings

import android.content.Context
import com.bytedance.news.common.settings.a_2
import com.bytedance.news.common.settings.b
import com.bytedance.news.common.settings.c
import com.bytedance.privacy.toolkit.utils.ProcessUtils

/**
 * Registers a settings config provider that requests settings through [SettingsFetcher].
 */
object SettingsRegistrar {

    @JvmStatic
    fun register(context: Context) {
        a_2.a("setting_id").a(object : b {
            // Each call checks the process anew and supplies a new SettingsFetcher, so no fetcher
            // state carries over between calls.
            override fun a(): c? {
                val isMain = ProcessUtils.isMainProcess(context)
                return c.a()
                    .a(context)
                    .a(SettingsFetcher())
                    .a(isMain)
                    .a()
            }
        })
    }
}
