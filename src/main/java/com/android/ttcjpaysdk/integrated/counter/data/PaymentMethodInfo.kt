package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import java.io.Serializable

/**
 * One entry of the counter's method list, built from the cashier answer by PaymentMethodUtil.
 */
class PaymentMethodInfo : JsonBean, Serializable {
    @JvmField
    var icon_url = ""
    /**
     * A string status: only exactly "1" makes the method usable, so "01", " 1" or "" do not.
     */
    @JvmField
    var status = ""
    /**
     * May be null, unlike the other strings of this class.
     */
    @JvmField
    var title: String? = ""
    @JvmField
    var sub_title = ""
    @JvmField
    var sub_title_icon = ""
    @JvmField
    var sub_title_color = ""
    @JvmField
    var mark = ""
    @JvmField
    var mark_array = ArrayList<String>()
    @JvmField
    var retainInfo: RetainInfo? = null
    @JvmField
    var card_no = ""
    /**
     * Set by select(); the counter keeps at most one method checked.
     */
    @JvmField
    var isChecked = false
    /**
     * The counter compares this with "alipay" to open confirm.
     */
    @JvmField
    var paymentType = ""
    @JvmField
    var need_pwd = ""
    @JvmField
    var need_send_sms = ""
    @JvmField
    var mobile_mask = ""
    @JvmField
    var tt_mark = ""
    @JvmField
    var tt_title = ""
    @JvmField
    var tt_sub_title = ""
    @JvmField
    var tt_icon_url = ""
    @JvmField
    var identity_verify_way = ""
    @JvmField
    var bank_card_id = ""
    @JvmField
    var card_level = 0
    @JvmField
    var is_hide_cards = false
    @JvmField
    var card: QuickPayCard? = null
    @JvmField
    var user_agreement = ArrayList<UserAgreement>()
    @JvmField
    var front_bank_code_name = ""
    @JvmField
    var card_no_mask = ""
    @JvmField
    var voucher_info = VoucherInfo()
    @JvmField
    var is_hide_merge_guide_section = false
    @JvmField
    var is_sign_withholding = false

    /**
     * A method can be paid with when its status is "1".
     */
    val isCardAvailable: Boolean
        get() = "1" == status
}
