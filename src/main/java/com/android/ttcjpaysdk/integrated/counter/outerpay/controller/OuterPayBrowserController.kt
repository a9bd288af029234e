/*
 * Handles a payment started from a browser. Every field, including token, version and the
 * sign-and-pay flag, comes straight from the flat outer params, with no nested payInfo. The shared
 * outerPayInfo records "browser" as the app id and an empty source app name. Results go to the
 * outer pay callback in the same way as the app controller.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.outerpay.PayResult

class OuterPayBrowserController(rootView: View, private val activity: Activity) : OuterPayBaseController(rootView, activity) {

    override fun getOuterType() = "browser"

    override fun loadUserInfo() {
        super.loadUserInfo()
        getOuterParams()?.run {
            setNickName(this["nickName"] ?: "")
            setBindPhone(this["bindPhone"] ?: "")
            setAvatar(this["avatar"] ?: "")
            setRooterCreateTime(this["rooter_create_time"]?.toLong() ?: 0L)
            setColdStart(this["cold_start"] ?: "")
            // Unlike the other fields, the token is passed as is, with no "" default when the key
            // is missing.
            setToken(this["token"])
            setSignAndPay("sign_and_pay" == this["pay_source"])
            CounterBeanHolder.outerPayInfo.isSignAndPay = isSignAndPay()
            // Always "browser", because getOuterType returns that constant.
            CounterBeanHolder.outerPayInfo.outAppId = getOuterType()
            setDypayVersion(this["dypay_version"] ?: "")
            CounterBeanHolder.outerPayInfo.fromAppName = ""
        }
    }

    override fun notifyPayResult(resultCode: Int, extra: String) {
        // Codes outside 0..1 are reported as failed, and extra is not included in the result.
        val result = when (resultCode) {
            0 -> PayResult.success
            1 -> PayResult.cancel
            2 -> PayResult.failed
            else -> PayResult.failed
        }
        CJPayCallBackCenter.getInstance()
            .getOuterPayCallback()?.onPayResult(PayResult.toJson(result))
    }

}
