/*
 * Maps a carrier identifier to a localized display string. "telecom" and "telecom_v2" share one
 * string, and null or any unrecognized value falls back to the mobile text.
 */
package com.dalralor.account.util

import com.dalralor.account.R
import com.dalralor.foundation.utils.getStringRes

/**
 * 运营商标识（"mobile"/"telecom"/"unicom"）到展示名称的映射，未知标识按移动处理。
 */
object CarrierTextResolver {

    fun getCarrierText(carrier: String?): String {
        return when (carrier) {
            "mobile" -> getStringRes(R.string.account_x_carrier_text_mobile)
            "telecom", "telecom_v2" -> getStringRes(R.string.account_x_carrier_text_telecom)
            "unicom" -> getStringRes(R.string.account_x_carrier_text_unicom)
            else -> getStringRes(R.string.account_x_carrier_text_mobile)
        }
    }
}
