/*
 * Handles a payment started by another app. It reads user fields from the outer params and order
 * fields from a nested payInfo JSON string. The values go to the base controller's setters and to
 * the shared CounterBeanHolder.outerPayInfo. The final outcome is sent to the registered outer pay
 * callback as a PayResult JSON string.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.JsonUtils
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.outerpay.PayResult
import org.json.JSONObject

open class OuterPayAppController(rootView: View, private val activity: Activity) :
    OuterPayBaseController(rootView, activity) {
    private var payInfo: JSONObject? = null
    private var appName = ""
    private var pkgName = ""
    private var appId = ""

    /**
     * appId is filled only inside loadUserInfo, so this returns "" until that has run.
     */
    override fun getOuterType() = appId

    override fun loadUserInfo() {
        super.loadUserInfo()
        // Tell the launching side that its loading view can be hidden.
        activity.intent?.apply {
            // Fires the receiver, if one was passed, with code 0 and an empty Bundle.
            val callback = this.getParcelableExtra<ResultReceiver>("hide_loading_callback")
            callback?.send(0, Bundle())
        }
        getOuterParams()?.run {
            setNickName(this["nickName"] ?: "")
            setBindPhone(this["bindPhone"] ?: "")
            setAvatar(this["avatar"] ?: "")
            // A missing key gives 0, but text that is not a number makes toLong throw.
            setRooterCreateTime(this["rooter_create_time"]?.toLong() ?: 0L)
            setColdStart(this["cold_start"] ?: "")
            payInfo = JsonUtils.parseJsonOrEmpty(this["payInfo"])
            payInfo?.run {
                // Reads dypay_version when that key exists and falls back to the plain "version"
                // key otherwise.
                setDypayVersion( (if(has("dypay_version")) optString("dypay_version") else optString("version")) ?: "")
                setToken(optString("token") ?: "")
                appName = optString("appName") ?: ""
                pkgName = optString("pkgName") ?: ""
                appId = optString("appId")
                // Sign-and-pay is on only when pay_source is exactly "sign_and_pay".
                setSignAndPay("sign_and_pay" == optString("pay_source"))
                // These writes to the shared holder happen only inside the payInfo block, after
                // the matching setters.
                CounterBeanHolder.outerPayInfo.isSignAndPay = isSignAndPay()
                CounterBeanHolder.outerPayInfo.outAppId = appId
                CounterBeanHolder.outerPayInfo.fromAppName = appName
            }

        }
    }


    override fun notifyPayResult(resultCode: Int, extra: String) {
        // Code 2 and any unknown code both become failed. extra is not passed to toJson, so the
        // sent JSON always has an empty extra.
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
