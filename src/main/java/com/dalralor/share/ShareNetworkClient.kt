/*
 * Connects the share SDK's network interface to the app's network utility for requests with and
 * without JSON parameters. It also returns a fixed host string and a fixed error code.
 */
package com.dalralor.share

import android.util.Pair
import com.bytedance.ug.sdk.share.api.b.k
import com.dalralor.foundation.AppUtils
import com.bytedance.common.utility.k.a as RequestOptions
import org.json.JSONObject

/**
 * 网络客户端
 * 供分享 SDK 发起网络请求
 *
 */
class ShareNetworkClient : k {

    /**
     * Every throwable, including null, maps to -1.
     */
    override fun a(throwable: Throwable?): Int {
        return -1
    }

    override fun a(): String {
        return "https://i.snssdk.com"
    }

    override fun a(queryType: Int, url: String?): String {
        // queryType is ignored. The URL is sent with an empty parameter map and default options.
        return AppUtils.getAppHelper().getNetworkUtil().a(url, HashMap(), RequestOptions())
    }

    override fun a(queryType: Int, url: String?, json: JSONObject?): String {
        // Each JSON key and its value, read as a string, go into both a map and an ordered pair
        // list, because the network call takes both. A null json sends both empty.
        val paramsMap = HashMap<String, String>()
        val parameters = mutableListOf<Pair<String, String>>()
        
        json?.keys()?.forEach { key ->
            paramsMap[key] = json.optString(key)
            parameters.add(Pair(key, json.optString(key)))
        }

        return AppUtils.getAppHelper().getNetworkUtil().a(
            url,
            parameters,
            paramsMap,
            RequestOptions().apply {
                // 附加公共参数
                a = true
            }
        )
    }
}
