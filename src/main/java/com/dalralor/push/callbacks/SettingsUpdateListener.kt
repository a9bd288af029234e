/*
 * Forwards each settings update's JSON to b_2.a() together with the app context.
 */
package com.dalralor.push.callbacks

import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.g
import com.bytedance.push.b_2
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ContextUtils
import org.json.JSONObject

object SettingsUpdateListener : g {
    override fun onSettingsUpdate(settings: f?) {
        ALog.d("PushSettingsUpdateListener", "onSettingsUpdate")
        // A null settings object or a null JSON result is dropped, with only the debug line above
        // logged.
        if (settings != null) {
            val settingsUpdated: JSONObject? = settings.a()
            if (settingsUpdated != null) {
                b_2.a().a(ContextUtils.getAppContext(), settingsUpdated)
            }
        }
    }
}
