/*
 * Parses testString as a JSON object and reports true only when the flag read below holds the
 * integer 1. A missing key, as in the "{}" fallback, reads as 0 and gives false, while text that
 * is not valid JSON makes JSONObject throw.
 */
package com.dalralor.foundation.settings

import com.bytedance.news.common.settings.f
import org.json.JSONObject

object MiniWindowSettings {

    val isMiniWindowCrashFixEnabled: Boolean
        get() {
            val json = JSONObject(f.a(ITestSettings::class.java).testString)
            return json.optInt("mini_window_crash_fix") == 1
        }
}
