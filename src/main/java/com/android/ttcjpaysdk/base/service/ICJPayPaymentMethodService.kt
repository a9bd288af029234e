/*
 * Declares a payment method service that is set up through init with an OutParams holder,
 * alongside preQuery and start. OutParams also carries two callbacks the service can use to report
 * a changed method or a bind card result.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayPaymentMethodService : ICJPayService {
    fun init(params: OutParams)
    fun preQuery()
    fun start(context: Context, height: Int)

    class OutParams{
        var source: String = ""
        var fromScene: FromScene = FromScene.FROM_STANDARD
        var payInfo: JSONObject? = null
        var processInfo: JSONObject? = null
        var hostInfo: JSONObject? = null
        var riskInfo: JSONObject? = null
        var commonLogParams: JSONObject? = null
        var changeMethodCallback: IPaymentMethodChangeCallback? = null
        var bindCardCallback: IPaymentMethodBindCardCallback? = null
        var bindCardInfo: JSONObject? = null
        // isFront is true for FROM_FRONT_ET and FROM_FRONT_STANDARD and false for FROM_STANDARD,
        // which is the default; the JVM getter is named getIsFront.
        @get:JvmName("getIsFront")
        val isFront get() = fromScene == FromScene.FROM_FRONT_ET || fromScene == FromScene.FROM_FRONT_STANDARD
    }

    enum class FromScene {
        FROM_STANDARD,
        FROM_FRONT_ET,
        FROM_FRONT_STANDARD
    }

    interface IPaymentMethodBindCardCallback {
        fun onBindCardPayResult(result: String, checkList: String, params: JSONObject? = null)
    }
    interface IPaymentMethodChangeCallback {
        fun updateSelectedMethod(selectedChannel: JSONObject)
    }
}
