/*
 * Captures the current time in milliseconds when the object is created. On each fill it writes
 * that time as invoke_ts through StringUtils.safePut.
 */
package com.bytedance.android.monitor.info

import com.bytedance.android.monitor.base.BaseNamedInfo
import com.bytedance.android.monitor.util.StringUtils
import org.json.JSONObject

class NavigationTimeInfo : BaseNamedInfo("navigationStart") {
    private var navigationStartTime = System.currentTimeMillis()

    override fun fillInJsonObject(jsonObject: JSONObject) {
        StringUtils.safePut(jsonObject, "invoke_ts", navigationStartTime)
    }
}
