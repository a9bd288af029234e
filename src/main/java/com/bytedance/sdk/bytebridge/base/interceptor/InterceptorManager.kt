/*
 * Process-wide dispatcher that offers a named bridge call, with its params and context, to each
 * queued interceptor in deque order, stopping at the first one that claims it.
 */
package com.bytedance.sdk.bytebridge.base.interceptor

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext

import java.util.concurrent.LinkedBlockingDeque

import org.json.JSONObject

object InterceptorManager {

    /**
     * JsCallInterceptor reads this flag, and while it is false any registered auth info is
     * skipped.
     */
    private var enabled = true
    private val interceptors = LinkedBlockingDeque<JsCallInterceptor>()


    fun isEnabled() = enabled


    /**
     * 依次交给各拦截器处理，任一拦截器处理后即返回 true
     */
    fun dispatch(name: String, params: JSONObject?, context: AbsBridgeContext): Boolean {
        for (interceptor in interceptors) {
            val isIntercept = interceptor.intercept(name, params, context)
            if (isIntercept) {
                return true
            }
        }
        return false
    }

}
