/*
 * Entry points for UI code. Each call looks up the dot for a type in the RedDotMessageHandler
 * registered with WsChannelManager2, and does nothing when no handler is registered.
 */
package com.dalralor.platform.reddot

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

object RedDotManager {
    /**
     * Created when RedDotManager is first used. Its constructor already needs the handler in order
     * to find the type 1 dot.
     */
    val aggregateRedDot: AggregateRedDot = AggregateRedDot()

    fun activateRedDot(msgType: Int) {
        RedDotMessageHandler.getInstance()?.getHandler<BaseRedDot>(msgType)?.markActive()
    }

    fun observeMyMsgRedDot(owner: LifecycleOwner, observer: Observer<MyMsgRedDot>) {
        RedDotMessageHandler.getInstance()?.getHandler<MyMsgRedDot>(1)?.getLiveData()?.observe(owner, observer)
    }

    fun setRedDotVisible(msgType: Int, visible: Boolean) {
        RedDotMessageHandler.getInstance()?.getHandler<BaseRedDot>(msgType)?.setVisible(visible)
    }

    fun observeCheckUpdate(owner: LifecycleOwner, observer: Observer<CheckUpdateRedDot>) {
        RedDotMessageHandler.getInstance()?.getHandler<CheckUpdateRedDot>(101)?.getLiveData()?.observe(owner, observer)
    }
}
