/*
 * Bridge entry keyed "viewDisappeared" whose value is its payload, which is always null here.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import org.json.JSONObject

class ViewDisappearedEvent : BridgeEntry {
    override val key: String = "viewDisappeared"
    override val value: Any?
        get() = payload

    val payload: JSONObject? = null
}
