/*
 * Serializable JSON bean describing a security loading style, with separate text and minimum-time
 * settings for the pre-show and paying stages of trade confirmation.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

class CJPaySecurityLoadingStyleInfo : JsonBean, Serializable {

    @JvmField
    var loading_style: String = "crude"
    @JvmField
    var trade_confirm_pre_show_info = CJPaySecurityItemShowInfo()
    @JvmField
    var trade_confirm_paying_show_info = CJPaySecurityItemShowInfo()

    @JvmField
    var show_pay_result: String = "0"

    class CJPaySecurityItemShowInfo : JsonBean, Serializable {
        @JvmField
        var text: String = ""

        @JvmField
        var min_time: String = "-1"
    }
}
