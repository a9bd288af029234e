/*
 * Declares a single service call taking a context, a transfer pay info string and host JSON.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayLargeAmountService : ICJPayService {
    fun largeAmountPay(context: Context, transferPayInfo: String, hostInfo: JSONObject)
}
