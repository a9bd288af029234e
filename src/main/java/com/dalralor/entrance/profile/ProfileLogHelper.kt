/*
 * Sends analytics events through CommonLogEventHelper, adding page name and content when they are
 * non-empty. Any exception while building or sending is logged and swallowed.
 */
package com.dalralor.entrance.profile

import com.ss.android.agilelogger.ALog
import com.dalralor.platform.utils.CommonLogEventHelper
import org.json.JSONException
import org.json.JSONObject

object ProfileLogHelper {

    fun logButtonClick(pageName: String? = null, contentType: String?, params: JSONObject? = null) {
        logEvent("click_button", pageName, contentType, params)
    }

    fun logEvent(event: String, pageName: String?, contentType: String?, params: JSONObject?) {
        try {
            // A params object passed in is filled in place, so the added keys remain in the
            // caller's object afterwards.
            val eventParams = params ?: JSONObject()
            putIfNotEmpty("page_name", pageName, eventParams)
            putIfNotEmpty("content", contentType, eventParams)
            CommonLogEventHelper.sendEvent(event, eventParams)
        } catch (e: Exception) {
            ALog.e("ProfileLogHelper", "logEven failed: ${e.message}")
        }
    }

    @Throws(JSONException::class)
    fun putIfNotEmpty(key: String, value: String?, params: JSONObject) {
        // Empty strings are skipped like null, so "" never overwrites a key already in params.
        if (!value.isNullOrEmpty()) {
            params.put(key, value)
        }
    }
}
