/*
 * Routes a named bridge call to the handler registered under that name. If auth info exists for
 * the name, it is checked against the context first, and a failed check sends an auth error result
 * instead.
 */
package com.bytedance.sdk.bytebridge.base.interceptor

import android.text.TextUtils

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.error.GeneralCallError
import com.bytedance.sdk.bytebridge.base.model.MethodAuthInfo
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.base.util.BridgeLogger

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

class JsCallInterceptor {
    private val tag = "JsCallInterceptor"
    private val handlers = ConcurrentHashMap<String, JsCallHandler>()
    private val authInfos = ConcurrentHashMap<String, MethodAuthInfo>()

    fun intercept(name: String, params: JSONObject?, context: AbsBridgeContext): Boolean {
        // Returning false for an empty or unregistered name lets the dispatcher try the next
        // interceptor.
        if (TextUtils.isEmpty(name) || handlers[name] == null) {
            return false
        }
        val authInfo = authInfos[name]
        if (authInfo != null && InterceptorManager.isEnabled() && !context.auth(authInfo)) {
            BridgeLogger.logWarning(tag, "Auth failed,jsb name: $name,url: ${context.getUrl()}")
            context.callback(BridgeSyncResult.createErrorResult(GeneralCallError.AUTH_FILED))
            // The call still counts as handled, so no later interceptor runs it.
            return true
        }
        handlers[name]?.handle(params, context)
        return true
    }
}
