package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import java.io.Serializable

/**
 * A bound bank card of the quick pay channel.
 */
class QuickPayCard : JsonBean, Serializable {
    @JvmField
    var icon_url = ""
    @JvmField
    var bank_card_id = ""
    @JvmField
    var card_level = 0
    /**
     * A string status, like PaymentMethodInfo's, not the integer of PayTypeItem.
     */
    @JvmField
    var status = ""
    @JvmField
    var front_bank_code_name = ""
    @JvmField
    var card_type_name = ""
    @JvmField
    var card_no_mask = ""
    @JvmField
    var msg = ""
    @JvmField
    var card_no = ""
    @JvmField
    var need_pwd = ""
    @JvmField
    var need_send_sms = ""
    @JvmField
    var mobile_mask = ""
    @JvmField
    var mark = ""
    @JvmField
    var user_agreement = ArrayList<UserAgreement>()
    @JvmField
    var voucher_info = VoucherInfo()
    @JvmField
    var identity_verify_way = ""
}
