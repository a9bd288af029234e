package com.android.ttcjpaysdk.base

import android.content.Context
import org.json.JSONObject

/**
 * What the host app hands to the pay SDK: process-wide values (application context, aid, device id, ...) in the
 * companion, and per-order values (merchant, app id, risk and request parameters, title) in an instance.
 */
class CJPayHostInfo {
    var appId: String? = null
    var merchantId: String? = null
    var titleStr: String? = null
    var context: Context? = null
    var fromFastPayType: String? = null
    var mScreenOrientationType: Int = 0
    var extraHeaderMap: Map<String, String>? = null
    private var riskInfoParams: Map<String, String>? = null
    private var requestParams: Map<String, String>? = null
    private var unionPayBindEnable: Int = 0

    fun getRiskInfoParams(): Map<String, String>? = riskInfoParams

    fun setRiskInfoParams(params: Map<String, String>?) {
        riskInfoParams = params
    }

    fun getRequestParams(): Map<String, String>? = requestParams

    fun setRequestParams(params: Map<String, String>?) {
        requestParams = params
    }

    fun getUnionPayBindEnable(): Int = unionPayBindEnable

    fun setUnionPayBindEnable(enable: Int) {
        unionPayBindEnable = enable
    }

    /**
     * These values are process-wide and shared by every order. JvmField makes them plain static
     * fields for Java callers.
     */
    companion object {
        @JvmField
        var applicationContext: Context? = null
        @JvmField
        var aid: String? = null
        @JvmField
        var did: String? = null
        @JvmField
        var channel: String? = null
        @JvmField
        var appUpdateVersion: String? = null
        @JvmField
        var languageTypeStr: String? = null
        @JvmField
        var isUsingTTNet: Boolean = false
        @JvmField
        var animationResourceMap: Map<String, Int>? = null
        private var cookieMap: Map<String, String>? = null

        @JvmStatic
        fun getCookieMap(): Map<String, String>? = cookieMap

        @JvmStatic
        fun setCookieMap(cookies: Map<String, String>?) {
            cookieMap = cookies
        }

        /**
         * The per-order values as JSON, for pages that are handed the host info.
         */
        @JvmStatic
        fun toJson(hostInfo: CJPayHostInfo?): JSONObject {
            val json = JSONObject()
            // A null host info gives an empty object, never null.
            if (hostInfo == null) {
                return json
            }
            try {
                // Missing values are written as "" so the keys are always present. aid and did
                // come from the companion, not the order. If a put throws, the keys already
                // written stay.
                json.put("app_id", hostInfo.appId ?: "")
                json.put("merchant_id", hostInfo.merchantId ?: "")
                json.put("title", hostInfo.titleStr ?: "")
                json.put("aid", aid ?: "")
                json.put("did", did ?: "")
                // risk_info is present only when risk parameters were set.
                hostInfo.riskInfoParams?.let { json.put("risk_info", JSONObject(it)) }
            } catch (e: Exception) {
            }
            return json
        }

        @JvmStatic
        fun toHostInfoParam(hostInfo: CJPayHostInfo?): JSONObject = toJson(hostInfo)

        /**
         * A copy of the order's host info.
         */
        @JvmStatic
        fun from(hostInfo: CJPayHostInfo?): CJPayHostInfo {
            // The copy shares the source's context and maps, so changing a map's contents shows in
            // both. A null source gives an empty host info.
            val copy = CJPayHostInfo()
            if (hostInfo != null) {
                copy.appId = hostInfo.appId
                copy.merchantId = hostInfo.merchantId
                copy.titleStr = hostInfo.titleStr
                copy.context = hostInfo.context
                copy.fromFastPayType = hostInfo.fromFastPayType
                copy.mScreenOrientationType = hostInfo.mScreenOrientationType
                copy.extraHeaderMap = hostInfo.extraHeaderMap
                copy.riskInfoParams = hostInfo.riskInfoParams
                copy.requestParams = hostInfo.requestParams
                copy.unionPayBindEnable = hostInfo.unionPayBindEnable
            }
            return copy
        }
    }
}
