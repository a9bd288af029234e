/*
 * Writes one error-level ALog entry with tag api_error that holds a request and its response.
 * ApiInterceptor.checkErrNo calls it when a response is unsuccessful or reports an error number.
 */
package com.dalralor.platform.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.ss.android.agilelogger.ALog

object ResponseLogger {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Suppress("DEPRECATION")
    fun logRequestAndResponse(request: Request, response: SsResponse<*>) {
        if (PatchProxy.proxy(arrayOf<Any?>(request, response), this, changeQuickRedirect, false, 6666).isSupported) {
            return
        }

        val logBuilder = StringBuilder()
        // 请求日志构建
        logBuilder.append("------Request------\n")
        // The request section holds the method and URL, then one line per header with its name and
        // value.
        logBuilder.append("${request.method} ${request.url}\n")
        request.headers.forEach { header ->
            logBuilder.append("${header.a()} ${header.b()}\n")
        }
        // 响应日志构建
        logBuilder.append("------Response------\n")
        // Status values and headers come from raw() and are skipped when it is null. The body is
        // appended in its toString form when present.
        if (response.raw() != null) {
            logBuilder.append("${response.raw().b()} ${response.raw().c()}\n")
            response.raw().d().forEach { header ->
                logBuilder.append("${header.a()} ${header.b()}\n")
            }
        }
        if (response.body() != null) {
            logBuilder.append(response.body().toString())
        }
        ALog.e("api_error", logBuilder.toString())
    }
}
