/*
 * Singleton that implements b by forwarding both of its a overloads to WsChannelManager2. The
 * overload with an argument installs the given msgListener, which may be null, and the one without
 * arguments clears it; in each case the call is skipped if PatchProxy.proxy takes it over first.
 */
package com.dalralor.platform.wschannel

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.push.frontier.a.b
import com.dalralor.network.frontier.WsChannelManager2

object FrontierPushListener : b {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun a() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7943).isSupported) {
            return
        }
        WsChannelManager2.clearMsgListener()
    }

    override fun a(msgListener: com.bytedance.common.wschannel.app.b?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msgListener), this, changeQuickRedirect, false, 7942).isSupported) {
            return
        }
        WsChannelManager2.setMsgListener(msgListener)
    }

}
