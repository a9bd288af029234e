/*
 * Creates an order for a product through the network service's CreateOrder API and logs the result
 * event with elapsed time. The request runs on the IO dispatcher inside a main-thread GlobalScope
 * coroutine. On success the order data goes to the callback. API errors and thrown exceptions both
 * go through reportPurchaseFailure.
 */
package com.dalralor.pay.module

import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.network.await
import com.dalralor.pay.R
import com.dalralor.platform.services.Services
import com.dalralor.stability.EventLogger
import com.dalralor.xxy.model.nano.CreateOrderResp
import com.dalralor.xxy.model.nano.ReqOfCreateOrder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PurchaseManager {
    private val tag = PurchaseManager::class.java.simpleName

    fun purchase(productId: String, callback: ((CreateOrderResp)->Unit)?) {
        val netService = Services.getNetService()
        // Without a network service nothing is logged and the callback is never invoked.
        if (netService == null) return

        // Baseline for the elapsed time logged on success and failure alike.
        val startTime = System.currentTimeMillis()
        // Any failure of the request is reported as an API error
        val handler = CoroutineExceptionHandler { _, throwable ->
            ALog.e(tag, "doPurchase error ", throwable)
            // A null exception message is logged as an empty string.
            val errMsg: String = throwable.message ?: ""
            reportPurchaseFailure(productId, "api error", startTime, 10001, errMsg)
        }
        // Main dispatcher, so the callback and failure toast run on the main thread after the IO
        // work finishes.
        GlobalScope.launch(Dispatchers.Main + handler) {
            val response = async(Dispatchers.IO) {
                val request = ReqOfCreateOrder()
                request.productId = productId
                val call = netService.getELClientApi()!!.CreateOrder(request)
                call.await()
            }.await()
            ALog.d(tag, "doPurchase response.errNo=${response.errNo} ")
            // Only errNo 0 reaches the callback; any other code is logged with its errTips.
            if (response.errNo == 0) {
                val order = response.data
                EventLogger.instance.logPlusCreateOrderResult(productId, order.orderId,
                    System.currentTimeMillis() - startTime)
                if (callback != null) {
                    callback(order)
                }
            } else {
                val order = response.data
                reportPurchaseFailure(productId, order.orderId, startTime, response.errNo, response.errTips ?: "")
                ALog.e(tag, response.errTips)
            }
        }
    }

    private fun reportPurchaseFailure(productId: String, orderId: String, startTime: Long, errCode: Int, errMsg: String)
    {
        // Every failure path shows this toast before logging.
        ToastUtils2.showToast(R.string.book_fail)
        EventLogger.instance.logPlusCreateOrderResult(
            productId,
            orderId,
            System.currentTimeMillis() - startTime,
            errCode,
            errMsg)
    }
}
