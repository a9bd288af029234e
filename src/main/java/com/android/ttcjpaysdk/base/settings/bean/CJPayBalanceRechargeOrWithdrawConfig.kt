/*
 * Settings bean holding separate light and dark theme resources for balance recharge or withdraw.
 * Each holds a nullable result page background and starts as a non-null empty instance.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

class CJPayBalanceRechargeOrWithdrawConfig : JsonBean, Serializable {
    class CJPayBalanceThemeResourceObj : JsonBean, Serializable{
        @JvmField
        var result_page_bg: String? = null
    }

    @JvmField
    var light = CJPayBalanceThemeResourceObj()

    @JvmField
    var dark = CJPayBalanceThemeResourceObj()
}
