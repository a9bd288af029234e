/*
 * Passes named share events and their JSON parameters to AppLogNewUtils.onEventV3; the variant
 * taking a code, name and value does nothing.
 */
package com.dalralor.share

import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

class ShareEventLogger : com.bytedance.ug.sdk.share.api.b.e {
    override fun a(code: Int, name: String?, value: String?) {

    }

    override fun a(eventName: String?, params: JSONObject?) {
        AppLogNewUtils.onEventV3(eventName, params)
    }
}
