package com.dalralor.platform.web.jsbridge

import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import org.json.JSONObject

/**
 * Builds success results that carry a code for bridge modules.
 */
object SyncResultFactory {
    fun buildSyncResult(code: Int): BridgeSyncResult {
        val data = JSONObject()
        data.put("code", code)
        return BridgeSyncResult.a(data, "success")
    }
}
