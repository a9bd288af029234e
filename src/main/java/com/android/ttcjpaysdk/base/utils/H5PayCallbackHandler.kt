/*
 * Adapts a reflective proxy call to IH5PayCallback: it reads the first argument as a string map
 * and reports a status and errorMsg, always returning null.
 */
package com.android.ttcjpaysdk.base.utils

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class H5PayCallbackHandler(
    private val callback: IH5PayCallback?
) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>): Any? {
        try {
            // Default 2 covers a missing or unknown resultCode; "0" maps to 0 and "1" to 4, e.g.
            // {resultCode=1} reports status 4 with an empty message.
            var status = 2
            val map = args[0] as Map<String, String>
            when (map["resultCode"]) {
                "0" -> status = 0
                "1" -> status = 4
            }
            val msg = map["errorMsg"] ?: ""

            callback?.onResult(status, msg)
        } catch (e: Exception) {
            // ignore
        }
        return null
    }
}
