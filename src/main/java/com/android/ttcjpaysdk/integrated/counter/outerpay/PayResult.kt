/*
 * Defines fixed code/message pairs for payment outcomes, with string codes "0" to "6". toJson
 * turns one pair into a JSON string. Two pairs are private, so only code inside this object can
 * reach them.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.util.Pair
import com.android.ttcjpaysdk.base.ktextension.JsonUtils.putToJson
import org.json.JSONObject

object PayResult {
    val success: Pair<String, String> =
        Pair(
            "0",
            "支付成功"
        )
    val cancel: Pair<String, String> =
        Pair(
            "1",
            "支付取消"
        )
    val failed: Pair<String, String> =
        Pair(
            "2",
            "支付失败，可能有多种原因"
        )
    private val orderParamFailed: Pair<String, String> =
            Pair(
            "3",
            "获取下单参数失败"
        )
    val orderFailed: Pair<String, String> =
            Pair(
            "4",
            "下单失败"
        )
    val versionTooLow: Pair<String, String> =
            Pair(
            "5",
            "抖音版本过低，需要用户升级"
        )
    private val paramError: Pair<String, String> =
            Pair(
            "6",
            "传参错误"
        )

    /**
     * For example, toJson(cancel) gives code "1", the cancel message and extra "" because extra
     * defaults to empty.
     */
    fun toJson(result: Pair<String, String>, extra: String = "") = JSONObject().apply {
        putToJson("code", result.first)
        putToJson("msg", result.second)
        putToJson("extra", extra)
    }.toString()

}
