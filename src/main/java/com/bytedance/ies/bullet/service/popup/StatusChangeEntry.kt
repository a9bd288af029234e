/*
 * Builds a popupStatusChange bridge event whose JSON status field is the given string.
 */
package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import org.json.JSONObject

class StatusChangeEntry(status: String) : BridgeEntry {
    override val key: String = "popupStatusChange"
    override val value: Any = JSONObject().apply { put("status", status) }

}
