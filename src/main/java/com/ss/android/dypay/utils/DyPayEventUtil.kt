/*
 * Sends tracking events to the event callback registered on DyPayCallbackCenter after adding
 * common fields such as the app id, OS name and SDK version. The parameters are changed in place,
 * so the caller's JSONObject also carries these fields after the call.
 */
package com.ss.android.dypay.utils

import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.core.DyPayCallbackCenter
import org.json.JSONObject

object DyPayEventUtil {
    // Track
    const val CODE_OPEN_TO_PAY = 0
    const val CODE_SELECT_ANOTHER_STYLE = 1
    const val CODE_FINISH_PAY = 2
    const val CODE_CLICK_DOWNLOAD = 3
    const val CODE_CLOSE = 4

    // DY OuterPay Event Track
    const val WALLET_CASHIER_OUTERPAY_TRACK_EVENT = "wallet_cashier_outerpay_track_event"

    fun reportTrackEvent(params: JSONObject) {
        reportEvent(WALLET_CASHIER_OUTERPAY_TRACK_EVENT, params)
    }

    private fun appendCommonParams(params: JSONObject): JSONObject {
        try {
            params.apply {
                // The app id must parse as an integer. Otherwise toInt throws, and the outer catch
                // skips this field and every field after it.
                safePut("aid", DyPayCallbackCenter.appId?.toInt())
                safePut("outer_aid", DyPayCallbackCenter.appId)
                safePut("os_name", "android")
                safePut("app_platform", "native")
                safePut("sdk_verison", DyPay.getSdkVersion())
                // 默认上报dypay相关特殊用户参数
                safePut("params_for_special", "tppp")
                // 默认开启尝鲜
                safePut("is_chaselight", 1)
            }
        } catch (e: Exception) {
        }
        return params
    }

    // DY Event 埋点
    fun reportEvent(event: String, params: JSONObject) {
        // 补充添加公共参数
        appendCommonParams(params)
        // With no registered event callback the event is dropped, although the params have already
        // been modified.
        DyPayCallbackCenter.dyPayEventCallback?.onEvent(event, params)
    }

    const val EVENT_WALLET_CASHIER_USEDOUYIN_CLICK = "wallet_cashier_usedouyin_click"
    const val EVENT_WALLET_CASHIER_USEDOUYIN_IMP = "wallet_cashier_usedouyin_imp"
}
