/*
 * Lets a whitelisted web page make an HTTP request through the app's Retrofit client and get the
 * result back as JSON. fetch returns an async result whose invoke checks the URL and splits it
 * into a base URL for RetrofitManager.createService and a relative path. It then adds headers,
 * query parameters and an optional timeout, and picks a GET, a body POST or a field POST on
 * IBridgeDataNetApi. Each path that completes reports through callContext.callback with code 0 for
 * failure or 1 for a response.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.text.TextUtils
import android.webkit.URLUtil
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.mime.f
import com.bytedance.retrofit2.mime.h
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.bytedance.ttnet.d.e
import com.dalralor.platform.network.RetrofitManager
import com.dalralor.platform.web.fragment.CommonWebViewModel
import com.dalralor.platform.web.jsbridge.IBridgeDataNetApi
import org.json.JSONObject
import java.net.URL

class NetworkBridgeModule {
    /**
     * fetch does no work itself; the request starts only when the bridge calls invoke on the
     * returned object. A timeout of -1, the default, means no per-request timeout is set.
     */
    @BridgeMethodAsync(a = "app.fetch", b = "public")
    fun fetch(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "url") url: String,
        @BridgeParam(a = "method") method: String,
        @BridgeParam(a = "header") headerMap: String,
        @BridgeParam(a = "requestType") requestType: String,
        @BridgeParam(a = "params") queryMapStr: String,
        @BridgeParam(a = "data") data: String,
        @BridgeParam(a = "needCommonParams") needCommonParams: Boolean,
        @BridgeParam(a = "recvJsFirstTime") recvJsFirstTime: Long,
        @BridgeParam(a = "timeout", c = -1L) timeout: Long,
    ): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                // Taken before validation, so recvJsCallTime counts from the moment invoke began,
                // including URL parsing and request building.
                val startTime = System.currentTimeMillis()
                val resultJson = JSONObject()
                // A bad URL, or a call from a page outside the web view whitelist, sends nothing
                if (!URLUtil.isNetworkUrl(url) || !CommonWebViewModel.isInWhiteList(callContext.url ?: "")) {
                    resultJson.put("code", 0)
                    callContext.callback(BridgeSyncResult.a(resultJson, "url is error"))
                    return
                }
                val httpUrl = URL(url)
                val baseUrl = httpUrl.protocol + "://" + httpUrl.authority + "/"
                var requestUrl = httpUrl.path + if (httpUrl.query == null) "" else "?" + httpUrl.query
                if (!URLUtil.isNetworkUrl(baseUrl) || requestUrl == null) {
                    //URL异常
                    resultJson.put("code", 0)
                    callContext.callback(BridgeSyncResult.a(resultJson, "url is error"))
                    return
                }
                val headers = ArrayList<b>()
                // Stays empty for GET and for body POSTs; only the field POST branch fills it.
                val queryParam: MutableMap<String, String> = HashMap()
                // headerMap and queryMapStr must be JSON object text, or JSONObject throws and
                // invoke ends without sending a callback. Content-Type is read with optString, so
                // it is an empty string when the page gives none.
                val headerJson = JSONObject(headerMap)
                val headerKey = headerJson.keys()
                val contentType = headerJson.optString("Content-Type")
                while (headerKey.hasNext()) {
                    val headerItemKey = headerKey.next()
                    val headerItemValue = headerJson.optString(headerItemKey)
                    headers.add(b(headerItemKey, headerItemValue))
                }
                val queryMap = JSONObject(queryMapStr)
                val queryKey = queryMap.keys()
                while (queryKey.hasNext()) {
                    val queryItemKey = queryKey.next()
                    val queryItemValue = queryMap.opt(queryItemKey)
                    // Each params entry is appended as key=value, using ? for the first and &
                    // after that: "/a" with {"p":1} becomes "/a?p=1", and "/a?b=1" becomes
                    // "/a?b=1&p=1". Values are not URL-encoded here.
                    requestUrl += if (requestUrl.indexOf("?") < 0) {
                        "?$queryItemKey=$queryItemValue"
                    } else {
                        "&$queryItemKey=$queryItemValue"
                    }
                }
                val fetchApi = RetrofitManager.createService(baseUrl, IBridgeDataNetApi::class.java)
                var ttNetTimeoutTimeInfo: e? = null
                // Only an explicit timeout builds this object, and the same value goes to connect,
                // read and write; otherwise null is passed to the API.
                if (timeout != -1L) {
                    ttNetTimeoutTimeInfo = e()
                    ttNetTimeoutTimeInfo.timeout_connect = timeout
                    ttNetTimeoutTimeInfo.timeout_read = timeout
                    ttNetTimeoutTimeInfo.timeout_write = timeout
                }
                // method is matched case-insensitively; anything other than get or post yields
                // null, which is reported below.
                val call = if (method.equals("get", ignoreCase = true)) {
                    fetchApi.fetchGet(requestUrl, needCommonParams, headers, queryParam, ttNetTimeoutTimeInfo)
                } else if (method.equals("post", ignoreCase = true)) {
                    when(requestType){
                        "json" ->{
                            // The json type falls back to a UTF-8 JSON content type when the page
                            // sends none, while the raw branch below uses the page's Content-Type
                            // as given, even when it is empty.
                            val realContentType = if (TextUtils.isEmpty(contentType)) "application/json; charset=utf-8" else contentType
                            val body: h = f(realContentType, data.toByteArray(Charsets.UTF_8))
                            fetchApi.postData(requestUrl, body, headers, needCommonParams, ttNetTimeoutTimeInfo)
                        }
                        "raw" ->{
                            val body: h = f(contentType, data.toByteArray(Charsets.UTF_8))
                            fetchApi.postData(requestUrl, body, headers, needCommonParams, ttNetTimeoutTimeInfo)
                        }
                        else -> {
                            // Any other requestType treats data as a JSON object and flattens each
                            // value to a string in queryParam, which is passed to fetchPost.
                            val dataJson = JSONObject(data)
                            val it = dataJson.keys()
                            while (it.hasNext()) {
                                val next = it.next()
                                val optString = dataJson.optString(next)
                                queryParam[next] = optString
                            }
                            fetchApi.fetchPost(requestUrl, needCommonParams, headers, queryParam, ttNetTimeoutTimeInfo)
                        }
                    }

                } else {
                    null
                }
                // Reached only for an unsupported method, although the message names the base URL.
                if (call == null) {
                    resultJson.put("code", 0)
                    callContext.callback(BridgeSyncResult.a(resultJson, "baseurl is error"))
                    return
                }
                // The request runs asynchronously: invoke returns at once, and the result comes
                // from one of these callbacks, which fill the shared resultJson.
                call.enqueue(object : Callback<String?> {
                    override fun onFailure(call: Call<String?>, throwable: Throwable) {
                        resultJson.put("code", 0)
                        // status is added only when the failure carries an HTTP status code; other
                        // errors report code 0 alone.
                        if (throwable is HttpResponseException) {
                            resultJson.put("status", throwable.statusCode)
                        }
                        callContext.callback(BridgeSyncResult.a(resultJson, "network error"))
                    }

                    override fun onResponse(call: Call<String?>, ssResponse: SsResponse<String?>?) {
                        resultJson.put("code", 1)
                        // If ssResponse is null, these values are null, and org.json's put with a
                        // null value removes the key rather than storing it.
                        resultJson.put("status", ssResponse?.code())
                        resultJson.put("response", ssResponse?.body())
                        val respJsTime = System.currentTimeMillis()
                        resultJson.put("recvJsCallTime", startTime)
                        resultJson.put("respJsTime", respJsTime)
                        resultJson.put("recvJsFirstTime", recvJsFirstTime)
                        callContext.callback(BridgeSyncResult.a(resultJson, "success"))
                    }
                })
            }
        }
    }
}
