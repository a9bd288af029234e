/*
 * Exposes "device.setClipboardData" to page scripts and reports the outcome as a code, 1 when the
 * copy ran and 0 otherwise, inside a result that always carries "success".
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.text.TextUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Bridge module for copying text to the clipboard.
 */
class ClipboardBridge {

    /**
     * Sets clipboard content via bridge; the result's code is 1 when copied, else 0.
     */
    @BridgeMethodSync(a = "device.setClipboardData")
    fun setClipboardDataBridge(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "content") content: String
    ): BridgeSyncResult {
        val data = JSONObject()
        var code = 0

        try {
            val activity = callContext.activity

            // With no activity or empty content, the copy is not attempted and code stays 0.
            if (activity != null && !TextUtils.isEmpty(content)) {
                com.bytedance.common.utility.a.a.a(activity, "", content)
                code = 1
            }
        } catch (throwable: RuntimeException) {
            // copy failed, code stays 0
        }

        // If put failed, the result would carry no code at all, so callers should treat a missing
        // code like 0.
        try {
            data.put("code", code)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The message is "success" even when code is 0, so the page must read code to learn
        // whether the copy happened.
        return BridgeSyncResult.a(data, "success")

    }
}
