/*
 * Wraps the cashier SDK as a singleton. pay() sets up DyPay once and stores the caller's callback.
 * It then configures TTCJPayUtils with request params parsed from the payInfo JSON, registers
 * observer and executes. While the cashier runs, observer.onEvent forwards SDK events to the event
 * log service and records the chosen method in payType. onPayCallback then hands the code and
 * payType to the stored callback, releases the SDK and clears the observer and callback, so there
 * is one callback slot and a second pay() before a result overwrites the first caller's callback.
 */
package com.dalralor.pay

import android.app.Activity
import android.webkit.WebView
import com.android.ttcjpaysdk.base.ktextension.toMap
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.ss.android.agilelogger.ALog
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayEventCallback
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.services.Services
import org.json.JSONObject
import java.lang.ref.WeakReference

object CJPayManager {

    // 类型注解：String，含义：用户选择的支付方式
    private var payType: String = ""
    // 类型注解：((Int, String) -> Unit)?，含义：支付结果回调
    private var payResultCallback: ((Int, String) -> Unit)? = null
    // 类型注解：Boolean，含义：是否已初始化抖音支付
    private var sdkInitialized = false
    // 类型注解：String，含义：日志tag值
    private val TAG = "CJPayUtils"
    // 类型注解：String，含义：获取日志tag值
    fun getTag(): String = TAG

    /**
     * Sends every DyPay event on to the common event log service unchanged.
     */
    class DyPayEventCallback : IDyPayEventCallback {
        override fun onEvent(actionName: String, params: JSONObject) {
            Services.getCommonEventLogService()?.safelyLogEvent(actionName,params)
        }
    }

    private fun initDyPay() {
        DyPay.setAppId(BaseApplication.getInstance().getAppHelper().getLogLevel().toString()).setDyPayCallback(DyPayEventCallback())
    }

    /**
     * A single shared instance, registered on each pay() and unregistered once a result other than
     * 110 arrives.
     */
    private val observer = object : TTCJPayObserver {

        // 支付回调，返回码为0时表示成功
        override fun onPayCallback(result: TTCJPayResult?) {
            ALog.i(TAG, "cjPay result is ${result?.code}")
            // A null result is only logged, and the callback and observer stay registered.
            result ?: return

            // For code 110 nothing below runs, so the callback stays pending and the SDK is not
            // released.
            if (result.code != 110) { // 返回码110时不处理
                ALog.i(TAG, "code =${result.code}  result =${result.callBackInfo}")
                // Any code other than 0, for example 4, shows the failure toast, and the caller
                // still gets the code.
                if (result.code != 0) {
                    ToastUtils2.showToast(R.string.book_fail)
                }

                ALog.i(TAG, "payType =${payType}")
                payResultCallback?.invoke(result.code, payType)
                // Release and observer reset come after the callback, so the caller sees payType
                // before cleanup.
                TTCJPayUtils.getInstance().releaseAll()
                TTCJPayUtils.getInstance().setObserver(null) //不用的Observer记得释放
                payResultCallback = null
            }
        }

        override fun onMonitor(monitor: String?, code: Int, extra: JSONObject?) {
        }

        // 埋点上报，并记录用户选择的支付方式
        override fun onEvent(event: String?, params: MutableMap<String, String>?) {
            if (event == null) {
                return
            }
            ALog.d(TAG, "event =${event},  params = $params")
            // With null params the event is neither logged nor used to update payType.
            params?.let {
                val jsonParams = JSONObject()
                it.forEach { (key, value) ->
                    jsonParams.put(key, value)
                }
                Services.getCommonEventLogService()?.safelyLogEvent(event, jsonParams)
                if (event == "wallet_cashier_choose_method_click" || event == "wallet_cashier_confirm_click" || event == "wallet_cashier_imp") {
                    // Maps SDK method names to reported names. For example "wx" becomes
                    // "wechatpay" and "dypay" becomes "awemepay", while any other value such as
                    // "alipay" is kept as is. A missing "method" gives "".
                    payType = params["method"] ?: ""
                    if (payType == "alipay") {
                        payType = "alipay"
                    } else if (payType == "wx") {
                        payType = "wechatpay"
                    } else if (payType == "dypay") {
                        payType = "awemepay"
                    }
                }
            }
        }

        override fun onWebViewInit(weakWebView: WeakReference<WebView>?) {
        }
    }

    fun pay(activity: Activity, payInfo: String, payResultCallback: ((Int, String) -> Unit)?) {
        try {
            // An empty payInfo returns before anything is stored, so the caller's callback is
            // never invoked.
            if (payInfo.isEmpty()) {
                return
            }

            val config = BaseApplication.getInstance().getAppHelper()

            if (!sdkInitialized) {
                sdkInitialized = true
                initDyPay()
            }

            // Stored before the SDK is configured, so the observer can find it when the result
            // arrives.
            this.payResultCallback = payResultCallback

            val riskInfoParams = mutableMapOf<String, String>()
            riskInfoParams["channel"] = config.appKey
            riskInfoParams["iid"] = config.getRefreshToken()
            TTCJPayUtils.getInstance().run {
                // JSONObject(payInfo) throws on text that isn't a JSON object, which lands in the
                // catch below.
                setContext(activity).setAid(
                    config.getLogLevel().toString()
                ).setDid(config.getAccessToken())
                    .setRiskInfoParams(riskInfoParams)
                    .setTitleStr("支付")
                    .setRequestParams(
                        JSONObject(payInfo).toMap()
                    )
                    .setLoginToken(mapOf("sessionid" to config.getAppName()))
                    .setObserver(observer)
                    .execute()
            }
        } catch (e: Exception) {
            ALog.e(TAG, e.toString())
            // On failure the callback is dropped without being invoked, so the caller gets no
            // result code.
            this.payResultCallback = null
        }
    }
}
