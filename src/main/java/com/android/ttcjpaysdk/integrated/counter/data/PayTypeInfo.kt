package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import java.io.Serializable

/**
 * The channels of byte pay in the order pay_channels lists them ("balance", "quickpay"), with each channel's data.
 */
class PayTypeInfo : JsonBean, Serializable {
    /**
     * Holds only names; each channel's data is in the field below that matches it (balance,
     * quick_pay).
     */
    @JvmField
    var pay_channels = ArrayList<String>()
    @JvmField
    var balance = BalanceInfo()
    @JvmField
    var quick_pay = QuickPayInfo()
    /**
     * Null in the older answer; AccountCache takes its presence as the cashdesk style.
     */
    @JvmField
    var sub_pay_type_sum_info: SubPayTypeSumInfo? = null
}

class BalanceInfo : JsonBean, Serializable {
    @JvmField
    var status = ""
    @JvmField
    var icon_url = ""
    @JvmField
    var title = ""
    @JvmField
    var sub_title = ""
    @JvmField
    var mark = ""
    @JvmField
    var need_pwd = ""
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
}

class QuickPayInfo : JsonBean, Serializable {
    @JvmField
    var cards = ArrayList<QuickPayCard>()
    @JvmField
    var enable_bind_card = ""
    @JvmField
    var discount_bind_card_msg = ""
    @JvmField
    var title = ""
    @JvmField
    var mark = ""
    @JvmField
    var sub_title = ""
    @JvmField
    var icon_url = ""
    /**
     * False by default, so the cards show unless the answer says otherwise.
     */
    @JvmField
    var is_hide_cards = false
    @JvmField
    var promotion_info = PromotionInfo()
}

class PromotionInfo : JsonBean, Serializable {
    @JvmField
    var voucher_info = VoucherInfo()
    @JvmField
    var plat_voucher_info = VoucherInfo()
    @JvmField
    var card_label = ""
}

class SubPayTypeSumInfo : JsonBean, Serializable {
    /**
     * Both the list and its entries may be null. AccountCache drops null entries and reads a null
     * list as empty.
     */
    @JvmField
    var sub_pay_type_info_list: ArrayList<SubPayTypeInfo?>? = null
}

class SubPayTypeInfo : JsonBean, Serializable {
    @JvmField
    var sub_pay_type = ""
    /**
     * For balance, AccountCache counts only "1" as enabled.
     */
    @JvmField
    var status = ""
    @JvmField
    var pay_type_data: SubPayTypeData? = null
}

class SubPayTypeData : JsonBean, Serializable {
    @JvmField
    var voucher_info: VoucherInfo? = null
}
