/*
 * Builds JSON parameters for cashier tracking events and sends each through
 * CJPayCallBackCenter.onEvent under a fixed or caller-given event name. Most methods start from
 * CJPayParamsUtils.getCommonLogParams and then add fields. In most methods onEvent sits outside
 * the try, so a failure while building still sends the event with whatever was built, often an
 * empty object. reportCashierBySdk also stores the app id, merchant id and service on the callback
 * center. The two risk-warn methods get pre_method from the track_info pay types through
 * mapPreMethod.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

// 收银台相关埋点上报
object CJPayTrackReporter {

    fun reportIllegalExecuteParams() {
        val merchantParams = JSONObject()
        try {
            // If this put throws, the event is still sent with an empty object.
            merchantParams.put("params_for_special", "tppp")
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_illegal_execute_params", merchantParams)
    }

    fun reportCashierImpFailed(errorCode: String, errorMessage: String) {
        var merchantParams = JSONObject()
        try {
            // If getCommonLogParams throws, merchantParams stays empty and the error fields are
            // never added, but the event is still sent.
            merchantParams = CJPayParamsUtils.getCommonLogParams("", "")
            merchantParams.put("error_code", errorCode)
            merchantParams.put("error_msg", errorMessage)
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_cashier_imp_failed", merchantParams)
    }

    fun reportH5IllegalFromDeepLink(merchantId: String?, appId: String?, url: String?) {
        // Here onEvent sits inside the try, so any failure while building the parameters drops the
        // event.
        try {
            val merchantParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            merchantParams.put("url", url)
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_h5_illegal_from_deep_link", merchantParams)
        } catch (_: Exception) {}
    }

    /**
     * Uses no common log params, and the caller picks the event name.
     */
    fun reportErrorEvent(eventName: String, errorCode: String, errorMessage: String) {
        val params = JSONObject()
        try {
            params.put("params_for_special", "tppp")
            params.put("error_code", errorCode)
            params.put("error_msg", errorMessage)
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent(eventName, params)
    }

    fun reportEventWithParams(eventName: String, merchantId: String?, appId: String?) {
        // There is no try here, so an exception from getCommonLogParams or onEvent reaches the
        // caller.
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().onEvent(eventName, params)
    }

    fun reportRiskWarnPopImp(trackInfoStr: String?, merchantId: String, appId: String) {
        var merchantParams = JSONObject()
        var trackInfoJson = JSONObject()
        try {
            merchantParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            try {
                // trackInfoStr must be a JSON object that wraps a track_info object. If parsing
                // fails, pre_method is left out and an empty trackInfoJson is sent. A missing
                // track_info also gives an empty object.
                trackInfoJson = JSONObject(trackInfoStr)
                trackInfoJson = trackInfoJson.optJSONObject("track_info") ?: JSONObject()
                val payType = trackInfoJson.optString("pay_type")
                val primaryPayType = trackInfoJson.optString("primary_pay_type")
                // Example: pay_type 13 with primary_pay_type 13_4 gives Pre_Pay_Balance_Bankcard,
                // and pay_type 2 gives alipay.
                merchantParams.put("pre_method", mapPreMethod(payType, primaryPayType))
            } catch (_: Exception) {}
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_imp", merchantParams, trackInfoJson)
    }

    // service 为 10 时返回移除 app_id、merchant_id 后的 trackInfo，否则原样返回
    fun reportCashierBySdk(trackInfo: String?, payParams: String?, autoSaveStatus: Int): String? {
        var newTrackInfo = trackInfo
        var merchantParams = JSONObject()
        var trackInfoJson = JSONObject()
        var rootJson = JSONObject()
        try {
            // A null or empty trackInfo leaves both objects empty. optString then yields empty app
            // and merchant ids, and those empty ids are still stored.
            if (!newTrackInfo.isNullOrEmpty()) {
                // Invalid JSON throws here, before the setters. Nothing is then stored on the
                // callback center, and the original string is returned.
                rootJson = JSONObject(newTrackInfo)
                trackInfoJson = rootJson.optJSONObject("track_info") ?: JSONObject()
            }
            val appId = trackInfoJson.optString("app_id")
            val merchantId = trackInfoJson.optString("merchant_id")
            // The setters run before the service 10 branch, so the callback center keeps both ids
            // even when they are stripped from the returned track info.
            CJPayCallBackCenter.getInstance().setAppId(appId)
            CJPayCallBackCenter.getInstance().setMerchantId(merchantId)
            CJPayCallBackCenter.getInstance().setService(autoSaveStatus.toString())
            // Example: status 10 with {"track_info":{"app_id":"a","merchant_id":"m","x":1}}
            // returns {"track_info":{"x":1}}.
            if (autoSaveStatus == 10) {
                trackInfoJson.remove("app_id")
                trackInfoJson.remove("merchant_id")
                rootJson.remove("track_info")
                rootJson.put("track_info", trackInfoJson)
                newTrackInfo = rootJson.toString()
            }

            merchantParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            try {
                // service is put as the raw int, while setService gets its string form.
                merchantParams.put("service", autoSaveStatus)
                merchantParams.put("pay_params", payParams ?: "")
            } catch (_: Exception) {}
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_by_sdk", merchantParams, trackInfoJson)
        return newTrackInfo
    }

    fun reportRiskWarnPopClick(trackInfoStr: String?, merchantId: String, appId: String, buttonDesc: String) {
        var merchantParams = JSONObject()
        var trackInfoJson = JSONObject()
        try {
            merchantParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            try {
                // button_name is added before trackInfoStr is parsed, so it is kept even when
                // parsing fails.
                merchantParams.put("button_name", buttonDesc)
                trackInfoJson = JSONObject(trackInfoStr)
                trackInfoJson = trackInfoJson.optJSONObject("track_info") ?: JSONObject()
                val payType = trackInfoJson.optString("pay_type")
                val primaryPayType = trackInfoJson.optString("primary_pay_type")
                merchantParams.put("pre_method", mapPreMethod(payType, primaryPayType))
            } catch (_: Exception) {}
        } catch (_: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_click", merchantParams, trackInfoJson)
    }

    fun reportEventWithExtras(event: String, merchantParams: String?, ext: String?) {
        var merchantParamsJson = JSONObject()
        var trackInfoJson = JSONObject()
        var extraParams = JSONObject()
        try {
            merchantParamsJson = CJPayParamsUtils.getCommonLogParams("", "")
            try {
                // Both strings are parsed inside one try. A bad merchantParams therefore also
                // skips ext. ext needs a track_info object, because getJSONObject throws when it
                // is absent, and trackInfoJson then stays empty.
                if (!merchantParams.isNullOrEmpty()) {
                    extraParams = JSONObject(merchantParams)
                }
                if (!ext.isNullOrEmpty()) {
                    val trackWrapper = JSONObject(ext)
                    trackInfoJson = trackWrapper.getJSONObject("track_info")
                }
            } catch (_: Exception) {}
        } catch (_: Exception) {}
        // The common params, the track info and the extra params go to onEvent as three separate
        // vararg entries, in that order.
        CJPayCallBackCenter.getInstance().onEvent(event, *arrayOf(merchantParamsJson, trackInfoJson, extraParams))
    }

    // 将支付方式映射为埋点中的 pre_method
    private fun mapPreMethod(payType: String, primaryPayType: String): String {
        // An unknown pay type maps to an empty pre_method. This includes the empty string that
        // optString returns for a missing field.
        return when (payType) {
            "13" -> {
                if (primaryPayType == "13_4") {
                    "Pre_Pay_Balance_Bankcard"
                } else {
                    "Pre_Pay_Balance_Newcard"
                }
            }
            "1" -> "wx"
            "2" -> "alipay"
            "4" -> "Pre_Pay_BankCard"
            "5" -> "Pre_Pay_Balance"
            "8" -> "Pre_Pay_Credit"
            "12" -> "Pre_Pay_PayAfterUse"
            "14" -> "Pre_Pay_SuperPay"
            else -> ""
        }
    }
}
