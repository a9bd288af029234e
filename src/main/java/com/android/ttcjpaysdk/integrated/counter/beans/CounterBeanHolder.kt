package com.android.ttcjpaysdk.integrated.counter.beans

import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * What the open counter knows: the cashier answer, the chosen method and the cards bound or used in this process.
 */
object CounterBeanHolder {
    /**
     * Process-wide: each counter's answer replaces the last one and is kept after the counter
     * closes.
     */
    @JvmField
    var checkoutResponseBean = CheckoutResponseBean()
    @JvmField
    var selectedPaymentMethodInfo: PaymentMethodInfo? = null
    @JvmField
    var boundCardNos: ArrayList<String>? = null
    @JvmField
    var recentCardNos: ArrayList<String>? = null

    /**
     * The byte pay part of the cashier answer; an empty one while there is no answer or no bytepay item.
     */
    @JvmStatic
    fun getCounterResponseData(): CounterResponseBean =
        checkoutResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }?.paytype_item
            ?: CounterResponseBean()
}
