/*
 * Builds stability events as JSON and sends them all under the one event name
 * dev_feature_stability, told apart by their type field. Each method fills a fresh JSONObject and
 * hands it to the common event log service. If Services returns no log service, the event is
 * dropped without notice. The private constructor leaves the companion's instance as the only one.
 */
package com.dalralor.stability

import android.net.Uri
import com.dalralor.platform.services.Services
import org.json.JSONObject

class EventLogger private constructor() {

    companion object {

        val instance = EventLogger()
    }

    fun logWebviewLoadResult(url: String, duration: Long, errorCode: Int = 0, errMsg: String = "") {
        val uri = Uri.parse(url)
        val path = uri.path
        Services.getCommonEventLogService()?.safelyLogEvent(
            "dev_feature_stability",
            JSONObject().apply {
                put("type", "webview_load_result")
                put("duration", duration)
                put("error_code", errorCode)
                put("error_message", errMsg)
                put("url", url)
                put("path", path)
            }
        )
    }

    /**
     * The fields match logPlusCreateOrderResult and only the type value differs, so pay and
     * create-order results share one event stream. An errorCode of 0 and an empty errMsg are the
     * defaults.
     */
    fun logPlusPayResult(productId: String, orderId: String = "", duration: Long, errorCode: Int = 0, errMsg: String = "") {
        Services.getCommonEventLogService()?.safelyLogEvent(
            "dev_feature_stability",
            JSONObject().apply {
                put("type", "plus_pay_result")
                put("product_id", productId)
                put("order_id", orderId)
                put("duration", duration)
                put("error_code", errorCode)
                put("error_message", errMsg)
            }
        )
    }

    fun logPlusCreateOrderResult(productId: String, orderId: String = "", duration: Long, errorCode: Int = 0, errMsg: String = "") {
        Services.getCommonEventLogService()?.safelyLogEvent(
            "dev_feature_stability",
            JSONObject().apply {
                put("type", "plus_create_order_result")
                put("product_id", productId)
                put("order_id", orderId)
                put("duration", duration)
                put("error_code", errorCode)
                put("error_message", errMsg)
            }
        )
    }
}
