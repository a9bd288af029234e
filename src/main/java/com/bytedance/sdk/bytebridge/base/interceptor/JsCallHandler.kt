/*
 * Runs one intercepted bridge call with its parameters and calling context.
 */
package com.bytedance.sdk.bytebridge.base.interceptor

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext

import org.json.JSONObject

interface JsCallHandler {
    fun handle(params: JSONObject?, bridgesContext: AbsBridgeContext)
}
