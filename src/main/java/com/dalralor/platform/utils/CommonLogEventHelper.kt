/*
 * Adds subscription and login fields to analytics events and sends them through
 * AppLogNewUtils.onEventV3. While TeaAgent has no server device id, it holds them in a map
 * instead. logEvent and logEnterPage build or extend the parameter object and pass it to
 * sendEvent. sendRemainLogEvent replays the held events, so it is meant to run once a device id
 * exists.
 */
package com.dalralor.platform.utils

import android.text.TextUtils
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.AppLogNewUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.platform.services.LogDelegate
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

object CommonLogEventHelper {
    private val settings: AppInfoProvider = BaseApplication.requireInstance().getAppHelper()

    /**
     * Held events are keyed by name, so a second event with the same name before a flush replaces
     * the first one's parameters.
     */
    private val pendingEvents = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun sendRemainLogEvent() {
        for ((event, params) in pendingEvents) {
            sendEvent(event, params)
            // Each replayed event is also reported to ExceptionMonitor under its name.
            ExceptionMonitor.ensureNotReachHere("sendRemainLogEvent: $event")
        }
        pendingEvents.clear()
    }

    fun sendEvent(event: String, jsonObject: JSONObject?) {
        // A passed-in object is changed in place, and when the event is held it is stored by
        // reference.
        val params: JSONObject = jsonObject ?: toJsonObject()
        // A null switch counts as off, so both fields become "0".
        if (settings.switch == true) {
            params.put("subscribe_type", "${settings.getAid()}")
            params.put("is_login", "1")
        } else {
            params.put("subscribe_type", "0")
            params.put("is_login", "0")
        }
        // Without a device id the event is kept until it can be sent
        if (TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
            pendingEvents[event] = params
        } else {
            if (settings.isNightMode()) {
                LogDelegate.d("CommonLogEventHelper", "event: (${event})\nparams: $params")
            }
            AppLogNewUtils.onEventV3(event, params)
        }
    }

    /**
     * Null, empty or unparsable text all give an empty object; for example {"a":1} parses to one
     * key a, while abc prints a stack trace and yields an empty object.
     */
    fun toJsonObject(json: String? = ""): JSONObject {
        return if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject(json)
            } catch (e: JSONException) {
                e.printStackTrace()
                JSONObject()
            }
        } else JSONObject()
    }

    fun logEnterPage(pageName: String, jsonObject: JSONObject?) {
        // A null object sends nothing, unlike logEvent, which creates one.
        if (jsonObject != null) {
            jsonObject.put("page_name", pageName)
            sendEvent("enter_page", jsonObject)
        }
    }

    fun putIfNotEmpty(key: String, value: String?, jsonObject: JSONObject) {
        if (!value.isNullOrEmpty()) {
            jsonObject.put(key, value)
        }
    }

    fun logEvent(
        event: String,
        page: String? = null,
        content: String? = null,
        jsonObject: JSONObject? = null
    ) {
        // Null or empty page and content are left out, and any exception while building or sending
        // is logged to ALog instead of thrown.
        try {
            val params = jsonObject ?: toJsonObject()
            putIfNotEmpty("page_name", page, params)
            putIfNotEmpty("content", content, params)
            sendEvent(event, params)
        } catch (e: Exception) {
            ALog.e("CommonLogEventHelper", "logEven failed: ${e.message}")
            e.printStackTrace()
        }
    }
}
