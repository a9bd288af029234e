package com.android.ttcjpaysdk.base.ui.Utils.retain

import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import org.json.JSONObject

/**
 * What a page tells KeepDialogHelper about the retain dialog it may show: the dialog's method (-1 none, 0 the
 * plain dialog, 1 text offer, 2 bonus offer, 3 face verify), the server's retain info, the trade and how the
 * user verifies, and where the user's answer goes.
 */
interface KeepDialogConfig {
    fun verifyMethod(): Int
    fun retainInfo(): RetainInfo?
    fun disableClose(): Boolean
    fun hasVoucher(): Boolean
    /**
     * This is asked per dialog method, so the cached-trade check can differ between methods.
     */
    fun needCheckCachedTrade(method: Int): Boolean
    fun tradeNo(): String
    fun isPwdVerify(): Boolean
    fun exchangeDoubleBtn(): Boolean
    fun useFixedTitle(): Boolean
    fun isNewStyleEnabled(): Boolean
    fun listener(): KeepDialogListener

    /**
     * Every callback gets the dialog's method and a JSON of the event's parameters. Only
     * onChangeVerifyType has no voucher flag.
     */
    interface KeepDialogListener {
        fun onShow(hasVoucher: Boolean, method: Int, params: JSONObject)
        fun onClose(hasVoucher: Boolean, method: Int, params: JSONObject)
        fun onKeep(hasVoucher: Boolean, method: Int, params: JSONObject)
        fun onChangeVerifyType(method: Int, params: JSONObject)
    }
}
