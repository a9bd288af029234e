package com.bytedance.ies.xbridge.network.bridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.network.data.RequestParams
import com.bytedance.ies.xbridge.network.data.RequestResult
import com.bytedance.ies.xbridge.network.method.RequestMethod
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException

/**
 * x.request: sends the page's HTTP request (url, method, query params, headers, JSON or text body)
 * with the host's common API params added to the query, and answers with the status code, the
 * headers, the JSON response and the raw text.
 */
open class XRequestMethod : RequestMethod() {

    override fun requestApi(params: RequestParams, callback: RequestCallback, type: XBridgePlatformType) {
        // HttpUrl.parse gives null for a malformed or non-http(s) url. That answers -3 before
        // anything is sent.
        val url = HttpUrl.parse(params.url)
        if (url == null) {
            callback.onFailure(-3, "illegal url: ${params.url}")
            return
        }
        val urlBuilder = url.newBuilder()
        // Host params go first, then the page's. addQueryParameter appends, so a repeated key is
        // sent twice. Example: "?a=1" with host k1=v1 and page k2=v2 gives "?a=1&k1=v1&k2=v2".
        networkDepend()?.getAPIParams()?.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value.toString()) }
        // A null page value is sent as an empty value.
        params.params?.toMap()?.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value?.toString() ?: "") }
        val requestBuilder = Request.Builder().url(urlBuilder.build())
        // JSON unless the page sends a Content-Type header, matched case-insensitively.
        var contentType = "application/json"
        params.header?.toMap()?.forEach { (key, value) ->
            if (key.equals("Content-Type", ignoreCase = true)) {
                contentType = value?.toString() ?: contentType
            }
            // header replaces earlier values of the same name, so the last of two names differing
            // only in case wins.
            requestBuilder.header(key, value?.toString() ?: "")
        }
        // Upper-cased, so "post" is accepted as "POST".
        val method = params.method.toUpperCase()
        // okhttp rejects a body on GET and HEAD and requires one on POST, PUT and PATCH, so only
        // GET and HEAD go without one.
        val body = if (method == "GET" || method == "HEAD") null else RequestBody.create(MediaType.parse(contentType), bodyText(params.body))
        try {
            // An empty method throws IllegalArgumentException here. It answers -3 instead of
            // escaping.
            requestBuilder.method(method, body)
        } catch (e: IllegalArgumentException) {
            callback.onFailure(-3, e.message ?: "illegal method ${params.method}")
            return
        }
        client.newCall(requestBuilder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network errors answer code 0 with httpCode -1, so the page can tell them apart
                // from an HTTP status.
                callback.onFailure(0, e.message ?: e.toString(), RequestResult().apply { httpCode = -1 })
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body and closes it. A missing body counts as "".
                val text = response.body()?.string() ?: ""
                val result = RequestResult().apply {
                    httpCode = response.code()
                    // For a repeated header name only the last value is kept.
                    headerMap = response.headers().names().associateWith { response.header(it) ?: "" }
                    this.response = jsonResponse(text)
                    rawResponse = text
                }
                callback.onSuccess(result)
            }
        })
    }

    private fun networkDepend() =
        resolve(DependProvider::class.java)?.hostNetworkDepend ?: DependProvider.getDefault()?.hostNetworkDepend

    private fun bodyText(body: Any?): String = when (body) {
        null -> ""
        is String -> body
        is Map<*, *> -> JSONObject(body).toString()
        is List<*> -> JSONArray(body).toString()
        else -> body.toString()
    }

    /** A JSON object response as a map; any other text gives an empty map (rawResponse keeps it). */
    private fun jsonResponse(text: String): Map<String, Any> {
        // Empty text throws, and a top-level array is not an object. Both give an empty map.
        val json = try {
            JSONTokener(text).nextValue() as? JSONObject
        } catch (e: Exception) {
            null
        } ?: return emptyMap()
        @Suppress("UNCHECKED_CAST")
        return com.bytedance.ies.xbridge.BridgeParams.from(json).toMap() as Map<String, Any>
    }

    companion object {
        /**
         * One client is shared by every instance and built on the first request.
         */
        private val client by lazy { OkHttpClient() }
    }
}
