/*
 * Hooks the RPC and HTTP client layers: before each RPC request it collects headers from the debug
 * service, when one is available, and copies them onto the request. The after-response, error,
 * transport-result and chain hooks add nothing of their own. Each hook first passes its arguments
 * to PatchProxy.proxy, and when the returned object reports isSupported, the hook returns that
 * object's result (or just returns) instead of running its own body.
 */
package com.dalralor.platform.flutter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.rpc.RequestModifier
import com.bytedance.rpc.RpcException
import com.bytedance.rpc.interceptor.RpcInterceptor
import com.bytedance.rpc.transport.TransportInterceptor
import com.bytedance.rpc.transport.TransportRequest
import com.bytedance.rpc.transport.TransportResult
import com.dalralor.platform.services.Services
import java.lang.reflect.Method

class FlutterRpcInterceptor : Interceptor, RpcInterceptor, TransportInterceptor {

    companion object {

        /**
         * Static and visible to Java callers; passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    override fun onTransportResult(result: TransportResult, request: TransportRequest) {
        if (PatchProxy.proxy(arrayOf<Any>(result, request), this, changeQuickRedirect, false, 6588).isSupported) {
            return
        }
        if (result.data == null) {

        }
    }

    override fun onError(serviceClass: Class<*>, method: Method, error: RpcException, operationType: String) {
        if (PatchProxy.proxy(arrayOf<Any>(serviceClass, method, error, operationType), this, changeQuickRedirect, false, 6587).isSupported) {
            return
        }
    }

    override fun beforeRequest(serviceClass: Class<*>, method: Method, parameters: Array<Any?>, modifier: RequestModifier, operationType: String): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(serviceClass, method, parameters, modifier, operationType), this, changeQuickRedirect, false, 6590)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Insertion-ordered, so headers reach the modifier in the order the debug service put them
        // in.
        val headers = linkedMapOf<String, String>()


        // When getDebugService() returns null the map stays empty and no extra headers are added.
        Services.getDebugService()?.addRpcHeaders(headers)

        // Each collected pair is added through the modifier, not by editing the request directly.
        for ((key, value) in headers) {
            modifier.addHeader(key, value)
        }
        // Returns true on this path whether or not any headers were added.
        return true
    }

    override fun afterResponse(
        serviceClass: Class<*>,
        method: Method,
        result: Any,
        resultReset: ThreadLocal<*>,
        headers: MutableMap<String, String>,
        operationType: String
    ): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(serviceClass, method, result, resultReset, headers, operationType), this, changeQuickRedirect, false, 6589)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Leaves the result, the ThreadLocal and the response headers untouched.
        return true
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(chain), this, changeQuickRedirect, false, 6592)
        if (proxy.isSupported) {
            return proxy.result as SsResponse<*>
        }
        // Forwards the request unchanged to the next link in the chain and returns its response as
        // is.
        val response = chain.proceed(chain.request())
        return response
    }
}
