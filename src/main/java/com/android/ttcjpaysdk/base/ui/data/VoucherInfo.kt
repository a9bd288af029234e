package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * A pay method's voucher; vouchers_label is the text the method list shows for it.
 */
class VoucherInfo : JsonBean, Serializable {
    /**
     * Empty when the server sends no label.
     */
    @JvmField
    var vouchers_label = ""
}
