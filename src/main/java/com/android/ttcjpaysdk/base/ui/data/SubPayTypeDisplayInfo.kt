/*
 * Serializable JSON bean with the display fields for one sub pay type: its type, icon URL, title
 * and payment info text, all empty by default.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

class SubPayTypeDisplayInfo : JsonBean, Serializable {
    @JvmField
    var sub_pay_type = ""
    @JvmField
    var icon_url = ""
    @JvmField
    var title = ""
    @JvmField
    var payment_info = ""
}
