/*
 * Reports payment tracking events through CJPayCallBackCenter and adds the same fixed platform
 * fields to every event. setOuterInfo stores the outer app id and cold-start value in this
 * singleton. trackOuterPay later reads those values, so setOuterInfo must run first or both fields
 * are sent as empty strings.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.JsonUtils.putToJson
import org.json.JSONObject

object OuterPayTracker {
    var outerAppId = ""
    var coldStart = ""

    /**
     * Adds the fields to the caller's own object and returns it. Any exception from put is
     * swallowed, so the event is still reported.
     */
    private fun addCommonParams(eventParams: JSONObject): JSONObject = eventParams.also {
        try {
            it.put("os_name", "android")
            it.put("app_platform", "native")
            it.put("params_for_special", "tppp")
            it.put("is_chaselight", 1)
        } catch (e: Exception) {
        }
    }

    fun setOuterInfo(
        outerAppId: String,
        coldStart: String
    ) {
        this.outerAppId = outerAppId
        this.coldStart = coldStart
    }

    fun reportEvent(event: String, params: JSONObject) {
        addCommonParams(params)
        CJPayCallBackCenter.getInstance().onEvent(event, params)
    }

    fun trackOuterPay(from: String, duration: Long, result: Int?) {
        val params = JSONObject().apply {
            putToJson("outer_aid", outerAppId)
            putToJson("cold_start", coldStart)
            putToJson("from", from)
            putToJson("duration", duration)
            // A null result leaves out the "result" key entirely instead of writing a null value.
            result?.let { putToJson("result", it) }
        }
        reportEvent("wallet_cashier_outerpay_track_event", params)
    }
}
