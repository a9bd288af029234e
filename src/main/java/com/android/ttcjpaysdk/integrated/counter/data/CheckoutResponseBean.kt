package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * The cashier's answer to trade_create: the pay types to offer, in sorted_ptcodes order, and which one is the default.
 */
class CheckoutResponseBean : JsonBean, Serializable {
    /**
     * The counter accepts only CD000000; any other code drops the whole answer.
     */
    @JvmField
    var code = ""
    @JvmField
    var data = CheckoutData()
    @JvmField
    var payItemsShowNum = 0
}

/**
 * The defaults let readers see empty items and no default when the answer leaves data out.
 */
class CheckoutData : JsonBean, Serializable {
    @JvmField
    var paytype_items = ArrayList<PayTypeItem>()
    @JvmField
    var sorted_ptcodes = ArrayList<String>()
    @JvmField
    var default_ptcode = ""
    @JvmField
    var pay_source = ""

    /**
     * An order that signs a withholding agreement while paying.
     */
    fun isSignAndPay(): Boolean = "sign_and_pay" == pay_source
}
