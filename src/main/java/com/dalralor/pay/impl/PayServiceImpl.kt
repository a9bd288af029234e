/*
 * Implements IPayService by forwarding each doPay request to PaymentEventReporter.startPayment,
 * which is also handed the caller's payResultCallBack for reporting the payment's error code.
 */
package com.dalralor.pay.impl

import android.app.Activity
import com.dalralor.pay.PaymentEventReporter
import com.dalralor.platform.services.IPayService
import org.json.JSONObject

class PayServiceImpl : IPayService {
    /**
     * The result arrives asynchronously through payResultCallBack, not as a return value.
     */
    override fun doPay(activity: Activity, productId: String, productPrice: String, enterFrom: String, fromSource: String,
                       isFirstOrder: String, eventParams: JSONObject, payResultCallBack: (errorCode: Int) -> Unit) {
        // All arguments pass through unchanged.
        PaymentEventReporter.startPayment(activity, productId, productPrice, enterFrom, fromSource,
            isFirstOrder, eventParams, payResultCallBack)
    }
}
