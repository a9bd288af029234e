package com.android.ttcjpaysdk.base.utils

import org.json.JSONObject

/**
 * Parameters the pay SDK's requests and tracking events share.
 */
object CJPayParamsUtils {

    /**
     * The setting that points the pay SDK at its cashier server: no cashier server is named in this build, so
     * it is the system property "standin.cjpay.url" (tests point it at the backend stand-in), else empty and
     * the cashier's requests fail.
     */
    const val HOST_URL_PROPERTY = "standin.cjpay.url"

    @JvmStatic
    fun getHostUrl(): String = System.getProperty(HOST_URL_PROPERTY, "")

    /**
     * The fields every tracking event of a merchant's payment carries: the merchant, its app and the SDK's marker.
     */
    @JvmStatic
    fun getCommonLogParams(merchantId: String?, appId: String?): JSONObject {
        // Null ids become "", so both keys are always present. params_for_special is the fixed
        // "tppp" on every event.
        return JSONObject()
            .put("merchant_id", merchantId ?: "")
            .put("app_id", appId ?: "")
            .put("params_for_special", "tppp")
    }
}
