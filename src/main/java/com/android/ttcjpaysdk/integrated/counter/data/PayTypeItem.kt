package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * One pay type of the cashier answer (ptcode alipay, wx, qrcode, dypay, bytepay, cmb_net); status 1 is usable.
 */
class PayTypeItem : JsonBean, Serializable {
    /**
     * Nullable, so an item without ptcode matches no code, bytepay included.
     */
    @JvmField
    var ptcode: String? = null
    @JvmField
    var paytype_item = CounterResponseBean()
    @JvmField
    var icon_url = ""
    /**
     * An Int here, while PaymentMethodInfo and QuickPayCard keep status as a string.
     */
    @JvmField
    var status = 0
    @JvmField
    var title = ""
    @JvmField
    var sub_title = ""
    @JvmField
    var sub_title_color = ""
    @JvmField
    var mark = ""
    @JvmField
    var mark_array = ArrayList<String>()
    @JvmField
    var need_pwd = ""
    @JvmField
    var sign_status = 0
}
