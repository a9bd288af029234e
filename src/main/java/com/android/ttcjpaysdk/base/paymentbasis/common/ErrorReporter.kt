/*
 * Two static helpers that report third-party payment outcomes. One uploads a failure reason as a
 * tracking event; the other builds a result payload, merges in shared tracking fields and passes
 * it to a caller's callback.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject

class ErrorReporter {
    companion object {
        fun reportPayFailure(payType: String, errorInfo: String) {
            // Any JSON or upload exception is swallowed, so this call does not throw to its
            // caller.
            try {
                val trackParams = org.json.JSONObject().apply {
                    put("pay_type", payType)
                    put("failure_reason", errorInfo)
                }
                CJPayCallBackCenter.getInstance().uploadEvent("wallet_rd_thirdpartypay_failure_reason", trackParams)
            } catch (e: Exception) {
            }
        }

        fun reportPayResult(method: String, resMsg: String, callback: ICJPayBasisPaymentService.OnPayResultCallback?) {
            val jsonObj = JSONObject()
            try {
                jsonObj.put("method", method)
                jsonObj.put("error_code", 1)
                jsonObj.put("error_message", resMsg)
                jsonObj.put("is_install", 1)
                jsonObj.put("other_sdk_version", "")
                val callCenter = CJPayCallBackCenter.getInstance()
                val trackParams: JSONObject? = callCenter.getTrackJson()
                if (trackParams != null) {
                    // Each tracking key is copied as a string and overwrites a same-named fixed
                    // field, e.g. {"error_code":0} turns error_code into "0".
                    var keys = trackParams.keys()
                    while (keys.hasNext()) {
                        var key = keys.next()
                        val value = trackParams.optString(key) ?: ""
                        jsonObj.put(key, value)
                    }
                }

            } catch (e: Exception) {

            }

            // Sent even if building threw, carrying whatever fields were added before the
            // exception; nothing is sent when callback is null.
            callback?.onEvent("wallet_pay_callback", jsonObj.toString())
        }
    }
}
