/*
 * Turns a JSON object into BridgeParams for the platform types that supports accepts.
 */
package com.bytedance.ies.xbridge.api

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgePlatformType
import org.json.JSONObject

interface BridgeDecoder {
    fun supports(type: XBridgePlatformType): Boolean

    fun parse(json: JSONObject): BridgeParams
}
