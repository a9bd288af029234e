/*
 * Builds the popupStatusChange bridge event whose JSON status is always "destroy".
 */
package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import org.json.JSONObject

class PopupDestroyAction : BridgeEntry {
    override val key: String = "popupStatusChange"

    override val value: Any = JSONObject().apply { put("status", "destroy") }

}
