package com.android.ttcjpaysdk.base.utils

import org.json.JSONObject

/**
 * Parameters the pay SDK's requests and tracking events share.
 */
object CJPayParamsUtils {

    /**
     * The fields every tracking event of a merchant's payment carries: the merchant, its app and the SDK's marker.
     */
    @JvmStatic
    fun getCommonLogParams(merchantId: String?, appId: String?): JSONObject {
        return JSONObject()
            .put("merchant_id", merchantId ?: "")
            .put("app_id", appId ?: "")
            .put("params_for_special", "tppp")
    }
}
