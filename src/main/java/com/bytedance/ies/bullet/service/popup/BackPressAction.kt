/*
 * Builds the bridge event sent when a popup's back press is blocked: the key
 * bulletOnBackPressAction and a JSON body holding the dialog's fragment container ID.
 */
package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import org.json.JSONObject

class BackPressAction(private val dialog: FragmentPopupDialog) : BridgeEntry {
    override val key: String = "bulletOnBackPressAction"

    override val value: Any = JSONObject().apply {
        put("containerID", dialog.fragment.getContainerId())
    }
}
