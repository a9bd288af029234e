/*
 * Holds the parameters of a pay request coming from outside the app and decides from its fields
 * whether the request came from a third-party app or a browser. The from getter drives every
 * derived value: for a third-party app, version, app id, pay source and extra params are read from
 * the payInfo JSON string through payInfoBean or getPayInfoJson. Otherwise they come from the flat
 * fields or dataMap. toOuterPayBean builds a new instance from a JSON object.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.ktextension.JsonUtils
import java.io.Serializable
import org.json.JSONObject

class CJOuterPayBean(
    var dataMap: Map<String, String>? = HashMap(),// all of outer params
    var hostInfo: CJPayHostInfo = CJPayHostInfo(),//客户端，版本信息
    var callbackId: Int = 0,//client's id,need send back to client
    // public params blow
    var rooter_create_time: String = "",
    var cold_start: String = "",
    var nickName: String = "",
    var avatar: String = "",//avatar url
    var bindPhone: String = "",
    var dypay_version: String = "",
    var token: String = "",
    var pay_source: String = "",
    var payInfo: String = ""//param of third app use
) : Serializable {
    private var payInfoJson: JSONObject? = null

    /**
     * When no bean has been assigned, the getter builds a fresh one from payInfo on every read. It
     * returns null when payInfo does not parse.
     */
    var payInfoBean: DyPayInfoBean? = null
        get() = field ?: toInfoBean(getPayInfoJson())

    /**
     * While payInfoJson is null, payInfo is parsed again on each call.
     */
    private fun getPayInfoJson(): JSONObject? = payInfoJson ?: JsonUtils.parseJson(payInfo)

    val dyPayVersion: String
        get() {
            var actualDyPayVersion = ""
            // With a third-party app, an unparseable payInfo gives "" here rather than falling
            // back to dypay_version.
            if (from == OuterType.TYPE_THIRD_APP) {
                actualDyPayVersion = payInfoBean?.outerVersion ?: ""//third app use this version
            } else {
                actualDyPayVersion = dypay_version//browser use this version
            }
            return actualDyPayVersion
        }

    val outerAppId: String
        get() {
            var actualOuterAppId = ""
            if (from == OuterType.TYPE_THIRD_APP) {
                actualOuterAppId = payInfoBean?.appId ?: ""//third app use this appId
            } else {
                // Every request that is not from a third-party app gets this fixed id, including
                // TYPE_UNKNOWN.
                actualOuterAppId = "browser"//browser use this appId
            }
            return actualOuterAppId
        }

    val paySource: String?
        get() {
            var act = pay_source
            if (from == OuterType.TYPE_THIRD_APP) {
                // This can turn the result to null even when pay_source is set, for example when
                // payInfo fails to parse.
                act = payInfoBean?.pay_source//third app use info to get pay_source
            }
            return act
        }

    /**
     * payInfo takes precedence over token: payInfo "{...}" with token "t" gives TYPE_THIRD_APP.
     * Empty payInfo with token "t" gives TYPE_BROWSER, and both empty gives TYPE_UNKNOWN.
     */
    val from: OuterType
        get() =
            if (payInfo.isNotEmpty()) {
                OuterType.TYPE_THIRD_APP
            } else {
                 if(token.isNotEmpty()) {
                    OuterType.TYPE_BROWSER
                } else {
                    OuterType.TYPE_UNKNOWN
                }
            }


    /**
     * The lookup source follows from: parsed payInfo JSON for a third-party app, dataMap
     * otherwise. Either path can return null.
     */
    fun getExtraParam(key: String): String? {
        var value: String? = null
        if (from == OuterType.TYPE_THIRD_APP) {
            value = getPayInfoJson()?.optString(key)
        } else {
            value = dataMap?.get(key)
        }
        return value
    }

    /**
     * Copies only these seven keys. A key missing from the JSON becomes an empty string through
     * optString.
     */
    private fun toInfoBean(payInfo: JSONObject?): DyPayInfoBean? {
        return if (payInfo != null) {
            DyPayInfoBean().apply {
                pay_source = payInfo.optString("pay_source")
                token = payInfo.optString("token")
                dypay_version = payInfo.optString("dypay_version")
                version = payInfo.optString("version")
                appName = payInfo.optString("appName")
                pkgName = payInfo.optString("pkgName")
                appId = payInfo.optString("appId")
            }
        } else {
            null
        }
    }

    /**
     * This ignores the receiver's own fields and returns a new bean. dataMap, hostInfo and
     * callbackId keep their defaults, so callbackId is 0.
     */
    fun toOuterPayBean(json: JSONObject?): CJOuterPayBean? {
        return if (json != null) {
            CJOuterPayBean().apply {
                rooter_create_time = json.optString("rooter_create_time")
                cold_start = json.optString("cold_start")
                nickName = json.optString("nickName")
                avatar = json.optString("avatar")
                bindPhone = json.optString("bindPhone")
                dypay_version = json.optString("dypay_version")
                token = json.optString("token")
                pay_source = json.optString("pay_source")
                payInfo = json.optString("payInfo")
            }
        } else {
            null
        }
    }
}
