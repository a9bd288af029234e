package com.dalralor.platform.web.jsbridge.bridgemodule

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.bytedance.ies.xbridge.storage.utils.StorageUtils
import org.json.JSONObject

/**
 * Bridge module for a page's key-value storage; the values are kept in the same store as the
 * XBridge storage methods, so web and Lynx pages share them.
 */
class StorageBridge {

    @BridgeMethodSync(a = "app.setStorage")
    fun setStorage(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "key") key: String,
        @BridgeParam(a = "value") value: String
    ): BridgeSyncResult {
        val activity = callContext.activity ?: return BridgeSyncResult.a("activity is null", null)
        // Empty keys are rejected only here; get and remove accept any key.
        if (key.isEmpty()) {
            return BridgeSyncResult.a("key is empty", null)
        }
        // Any failure of the store comes back as a bare "error".
        return if (StorageUtils.of(activity).put(key, value)) BridgeSyncResult.a(null, "success") else BridgeSyncResult.a("error", null)
    }

    @BridgeMethodSync(a = "app.getStorage")
    fun getStorage(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "key") key: String
    ): BridgeSyncResult {
        val activity = callContext.activity ?: return BridgeSyncResult.a("activity is null", null)
        val data = JSONObject()
        // A missing key reads as an empty string, the same as a stored empty value.
        data.put("value", StorageUtils.of(activity).get(key)?.toString() ?: "")
        return BridgeSyncResult.a(data)
    }

    @BridgeMethodSync(a = "app.removeStorage")
    fun removeStorage(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "key") key: String
    ): BridgeSyncResult {
        val activity = callContext.activity ?: return BridgeSyncResult.a("activity is null", null)
        // Reports success whether or not the key existed.
        StorageUtils.of(activity).remove(key)
        return BridgeSyncResult.a(null, "success")
    }
}
