/*
 * Reacts to keyboard height changes for a popup fragment. It tells the popup mode whether the
 * keyboard is shown, with its height and the window's screen offset, and sends a
 * bulletOnSoftInputChangedAction event with the container ID.
 */
package com.bytedance.ies.bullet.service.popup

import android.view.Window
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import com.bytedance.ies.bullet.service.popup.screen.AccountLogHelper
import org.json.JSONObject

class SoftInputListener(
    private val window: Window,
    private val fragment: BulletPopUpFragment
) : AccountLogHelper.Companion {
    override fun onKeyboardHeightChanged(height: Int) {
        // A height above zero counts as shown. For example, 0 reports the keyboard as hidden,
        // while 300 reports it as shown with height 300.
        fragment.popupMode?.onKeyboardChanged(height > 0, height, fragment.screenOffset(window))
        fragment.declarativeVideoConfig?.sendEvent(object : BridgeEntry {
            override val key: String = "bulletOnSoftInputChangedAction"
            override val value: Any = JSONObject().apply {
                put("containerID", fragment.getContainerId())
                put("keyboardShow", height > 0)
            }
        })
    }
}
