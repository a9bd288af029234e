/*
 * Turns a throwable from a network call into an ErrorInfo code for quality reports. toErrNo
 * handles NoNetErrorException and ApiError itself and hands everything else to mapException.
 * mapException matches exception types from the most specific to the most general.
 */
package com.dalralor.quality.net

import com.bytedance.frameworks.baselib.network.http.exception.ClientProtocolException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.bytedance.frameworks.baselib.network.http.exception.NoHttpResponseException
import com.dallaren.quality.ErrorInfo
import com.dalralor.network.ApiError
import com.dalralor.quality.BaseErrNo
import org.apache.http.conn.ConnectTimeoutException
import java.io.IOException
import java.net.BindException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetworkErrorMapper {

    fun toErrNo(throwable: Throwable?): ErrorInfo {
        // Any failure while mapping falls back to SC_UNKNOWN, so the method always returns a code.
        // A null throwable also ends at SC_UNKNOWN through mapException's else branch.
        return runCatching {
            when (throwable) {
                is NoNetErrorException -> NetworkQualityErrNo.NO_NET
                is ApiError -> NetworkQualityErrNo.API_ERR
                else -> mapException(throwable)
            }
        }.getOrElse {
            NetworkQualityErrNo.SC_UNKNOWN
        }
    }

    private fun mapException(throwable: Throwable?): ErrorInfo {
        return when (throwable) {
            // 状态码取负数作为错误码，错误提示为异常类型
            is HttpResponseException -> BaseErrNo(-throwable.statusCode, "HttpResponseException")
            is NetworkNotAvailabeException -> NetworkQualityErrNo.SC_NET_NOT_AVAILABLE
            is ConnectTimeoutException -> NetworkQualityErrNo.SC_CONNECT_TIMEOUT
            is SocketTimeoutException -> NetworkQualityErrNo.SC_SOCKET_TIMEOUT
            is BindException -> NetworkQualityErrNo.SC_BIND_EXCEPTION
            is ConnectException -> NetworkQualityErrNo.SC_CONNECT_EXCEPTION
            is NoRouteToHostException -> NetworkQualityErrNo.SC_NO_ROUTE_TO_HOST
            is PortUnreachableException -> NetworkQualityErrNo.SC_PORT_UNREACHABLE
            is SocketException -> NetworkQualityErrNo.SC_SOCKET_EXCEPTION
            is UnknownHostException -> NetworkQualityErrNo.SC_UNKNOWN_HOST
            is NoHttpResponseException -> NetworkQualityErrNo.SC_NO_HTTP_RESPONSE
            is ClientProtocolException -> NetworkQualityErrNo.SC_CLIENT_PROTOCOL_EXCEPTION
            is IOException -> {
                // Interruption is detected by the message text, not by the type: only an
                // IOException whose message contains "InterruptedIOException" gets -115, and any
                // other gets -113.
                if (throwable.message?.contains("InterruptedIOException") == true) {
                    NetworkQualityErrNo.SC_INTERRUPT_IO_EXCEPTION
                } else {
                    NetworkQualityErrNo.SC_IO_EXCEPTION
                }
            }
            else -> NetworkQualityErrNo.SC_UNKNOWN
        }
    }
}
