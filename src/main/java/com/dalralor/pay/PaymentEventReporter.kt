/*
 * Runs a purchase and reports its analytics. startPayment checks the network, creates an order
 * through PurchaseManager and hands its payParams to CJPayManager.pay. The result callback passes
 * the code to the caller, logs a popup click_result with the chosen payment type and logs the
 * elapsed time. Both helpers emit "click_result" with different field sets, and extraParams is
 * merged last, so its keys override the fixed fields.
 */
package com.dalralor.pay

import android.app.Activity
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.pay.module.PurchaseManager
import com.dalralor.platform.services.Services
import com.dalralor.stability.EventLogger
import org.json.JSONObject

object PaymentEventReporter {
    /**
     * The result field comes from the caller, which always passes "succeed".
     */
    private fun logClickEvent(productId: String, productPrice: String, from: String, entityId: String, isFirstOrder: String,result:String,orderId:String, extraParams: JSONObject?) {
        Services.getCommonEventLogService()?.safelyLogEvent("click_result", JSONObject().apply {
            put("page_name","payment_page")
            put("enter_from",from)
            put("from_source",entityId)
            put("button_type","payment")
            put("product_id",productId)
            put("product_price",productPrice)
            put("is_first_order",isFirstOrder)
            put("result",result)
            put("order_id",orderId)
        }.putAllJSONObject(extraParams))

    }

    /**
     * paymentType is the name CJPayManager recorded, such as "wechatpay", or "" if no method was
     * seen.
     */
    private fun logPopupEvent(enterFrom: String, fromSource: String, paymentType: String, productId: String,orderId: String, isFirstOrder: String,result:String, extraParams: JSONObject?) {
        Services.getCommonEventLogService()?.safelyLogEvent("click_result", JSONObject().apply {
            put("page_name","payment_page")
            put("enter_from",enterFrom)
            put("from_source",fromSource)
            put("item_type","select_payment_type_popup")
            put("button_type","payment")
            put("payment_type",paymentType)
            put("order_id",orderId)
            put("is_first_order",isFirstOrder)
            put("result",result)
            put("product_id",productId)
        }.putAllJSONObject(extraParams))

    }

    // 创建订单后发起支付，并上报下单与支付结果埋点
    fun startPayment(activity: Activity, productId: String, productPrice: String, enterFrom: String, fromSource: String, isFirstOrder: String, eventParams: JSONObject?,payResultCallBack: ((Int) -> Unit)?) {
        // Without a network no order is created and payResultCallBack is never invoked.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(R.string.network_no_net)
            return
        }
        // Used for timing. If it reads 1000 and the result arrives at 4500, 3500 ms is logged.
        val payResultStartTime = System.currentTimeMillis()
        PurchaseManager().purchase(productId) { resp ->
            val payParams = resp.payParams
            CJPayManager.pay(activity, payParams) { code, payType ->
                payResultCallBack?.invoke(code)
                // Only code 0 counts as "succeed", and every other code, 110 excepted since it
                // never reaches here, is "fail".
                logPopupEvent(enterFrom, fromSource, payType, productId, resp.orderId, isFirstOrder,if (code == 0)"succeed" else "fail", eventParams)
                EventLogger.instance.logPlusPayResult(productId, resp.orderId ?: "", System.currentTimeMillis() - payResultStartTime,code)
            }
            ALog.i("CJPayUtils", "productId=$productId orderId=${resp.orderId}  payParam =${resp.payParams} eventParams=$eventParams")
            // Logged once per created order with result fixed to "succeed", whatever the payment
            // outcome.
            logClickEvent(productId,productPrice, enterFrom, fromSource, isFirstOrder,  "succeed",resp.orderId,eventParams)
        }
        }
}
