/*
 * Network error codes from -100 to -115, each paired with a tip, which NetworkErrorMapper returns.
 * API_ERR and NO_NET answer ApiError and NoNetErrorException, while the SC_ entries cover
 * transport exceptions, and most of their tips name the exception type they stand for.
 */
package com.dalralor.quality.net

import com.dallaren.quality.ErrorInfo

enum class NetworkQualityErrNo(private val code: Int, private val tips: String) : ErrorInfo {
    API_ERR(-100, "APICodeError"),
    NO_NET(-101, "无网络"),

    SC_UNKNOWN(-102, "Unknown"),
    SC_CONNECT_TIMEOUT(-103, "ConnectTimeoutException"),
    SC_SOCKET_TIMEOUT(-104, "SocketTimeoutException"),
    SC_BIND_EXCEPTION(-105, "BindException"),
    SC_CONNECT_EXCEPTION(-106, "ConnectException"),
    SC_NO_ROUTE_TO_HOST(-107, "NoRouteToHostException"),
    SC_PORT_UNREACHABLE(-108, "PortUnreachableException"),
    SC_SOCKET_EXCEPTION(-109, "SocketException"),
    SC_UNKNOWN_HOST(-110, "UnknownHostException"),
    SC_NO_HTTP_RESPONSE(-111, "NoHttpResponseException"),
    SC_CLIENT_PROTOCOL_EXCEPTION(-112, "ClientProtocolException"),
    SC_IO_EXCEPTION(-113, "IOException"),
    SC_NET_NOT_AVAILABLE(-114, "网络不可用"),
    SC_INTERRUPT_IO_EXCEPTION(-115, "InterruptedIOException");

    override val errNo get() = code

    override val errTips get() = tips
}
