/*
 * Registers a new RedDotMessageHandler with WsChannelManager2 on each call;
 * WsChannelHelper.register calls it right after setting the channel config.
 */
package com.dalralor.platform.wschannel

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.network.frontier.WsChannelManager2
import com.dalralor.platform.reddot.RedDotMessageHandler

object WsRedDotRegistrar {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun register() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7962).isSupported) {
            return
        }
        // Messages of type 1 go to the red-dot handler
        WsChannelManager2.registerHandler(1, RedDotMessageHandler())
    }
}
