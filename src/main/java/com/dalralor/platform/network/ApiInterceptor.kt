/*
 * Rewrites each request it intercepts: it adds an el_app_version query parameter and a protobuf
 * Content-Type header, forwards the rebuilt request, and turns an exception from the chain into an
 * error response. It then passes any SmartRouterRedirect header values to m.a. For requests whose
 * host equals appUtils.getRegion(), it checks the body's error number and logs failures through
 * ResponseLogger.
 */
package com.dalralor.platform.network

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.b.a
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.client.c
import com.bytedance.retrofit2.mime.i
import com.bytedance.router.m
import com.bytedance.services.apm.api.EnsureManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalralor.foundation.AppUtils
import com.dalralor.network.ApiError

class ApiInterceptor : a {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun intercept(chain: a.a): SsResponse<*> {
        val result = PatchProxy.proxy(arrayOf<Any?>(chain), this, changeQuickRedirect, false, 6658)
        if (result.isSupported) {
            return result.result as SsResponse<*>
        }
        val appUtils = AppUtils.getAppHelper()
        val request = chain.a()

        val urlBuilder = UrlBuilder(request.url)
        urlBuilder.addParam("el_app_version", appUtils.envType)

        val headers =
            b("Content-Type", "application/x-protobuf")
        val newBuilder = request.newBuilder()
        val headerList = ArrayList<b>(request.headers)
        // The header is appended only when no equal entry is already in the list.
        if (!headerList.contains(headers)) {
            headerList.add(headers)
        }

        newBuilder.a(urlBuilder.build())
        newBuilder.a(headerList)
        val requestTmp = newBuilder.a()
        // Any exception from the rest of the chain becomes an SsResponse error carrying the
        // rebuilt request's URL and a fixed message. The header scan and error checks below then
        // still run on it.
        val response = try {
            chain.a(requestTmp) as SsResponse<Any>
        } catch (e: Exception) {
            SsResponse.error<Any>(
                i("响应类型错误，转换失败"),
                c(
                    requestTmp.url,
                    199563605,
                    "响应类型错误，转换失败",
                    emptyList(),
                    i("响应类型错误，转换失败")
                )
            )
        }

        // Each SmartRouterRedirect header value is parsed with Gson as a JSON object of strings,
        // and the resulting map is passed to m.a.
        response.headers().forEach {
            if (it.a() == "SmartRouterRedirect") {
                val map = Gson().fromJson<Map<String, String>>(it.b(), StringMapTypeToken().type)
                m.a(map)
            }
        }

        // Error checking runs only when the request host equals getRegion(); responses for other
        // hosts are returned unchecked.
        if (requestTmp.host != appUtils.getRegion()) {
            return response
        }

        checkErrNo(requestTmp, response)
        return response
    }

    /**
     * For a successful response, reads the error number by invoking getErrNo on the body by
     * reflection, where a missing method or a non-Int result counts as 0. Any value other than 0
     * and 10301 is reported to EnsureManager as an ApiError with the getErrTips text, or an empty
     * string if that is unavailable, and then logged. An unsuccessful response is logged without
     * any error-number check.
     */
    private fun checkErrNo(request: Request, response: SsResponse<*>) {
        if (PatchProxy.proxy(arrayOf<Any?>(request, response), this, changeQuickRedirect, false, 6657).isSupported) {
            return
        }
        if (response.isSuccessful) {
            val body = response.body()
            val method = body?.let { com.bytedance.android.standard.tools.b.a.a(it.javaClass, "getErrNo", null) }
            val errNo = method?.invoke(body) as? Int ?: 0
            if (errNo != 0 && errNo != 10301) {
                EnsureManager.ensureNotReachHere(ApiError(errNo, com.bytedance.android.standard.tools.b.a.a(body.javaClass, "getErrTips", null)?.invoke(body) as? String ?: ""))
                ResponseLogger.logRequestAndResponse(request, response)
            }
        } else {
            ResponseLogger.logRequestAndResponse(request, response)
        }
    }

    /**
     * Subclassing TypeToken keeps the Map<String, String> type argument at runtime so Gson can
     * build the map.
     */
    class StringMapTypeToken : TypeToken<Map<String, String>>()
}
