package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * What the server says the retain dialog offers when the user leaves the payment: whether to show it, its title
 * and button texts, and the offer either as text (retain_msg_text, retain_msg_bonus; '$' marks the highlight)
 * or as rows (the _list fields).
 */
class RetainInfo : JsonBean, Serializable {
    @JvmField
    var show_retain_window = false
    @JvmField
    var title = ""
    @JvmField
    var style = ""
    @JvmField
    var retain_msg_text = ""
    @JvmField
    var retain_msg_bonus = ""
    /**
     * A null list and an empty list both mean the text style.
     */
    @JvmField
    var retain_msg_text_list: ArrayList<RetainMessageInfo>? = null
    @JvmField
    var retain_msg_bonus_list: ArrayList<RetainMessageInfo>? = null
    @JvmField
    var retain_button_text = ""
    @JvmField
    var choice_pwd_check_way_title = ""
    @JvmField
    var show_choice_pwd_check_way = false
    @JvmField
    var new_voucher_type = false
    /**
     * This defaults to an empty object, so a key missing from the JSON never leaves it null.
     */
    @JvmField
    var recommend_face_verify_info = CJPayRecommendFaceVerifyInfo()

    /**
     * The new style lists the offer as rows.
     */
    fun isNewStyle(): Boolean = !retain_msg_text_list.isNullOrEmpty() || !retain_msg_bonus_list.isNullOrEmpty()

    fun isNewVoucherType(): Boolean = new_voucher_type
}
