/*
 * Takes frontier messages of type 1, parses their content into a RedDotEntity, and passes it with
 * the message extra to the dot registered for its red_dot_type, either 1 or 101. Messages for
 * other types are dropped. getInstance returns the handler registered with WsChannelManager2 under
 * 1, and every red dot class reaches the dots through it.
 */
package com.dalralor.platform.reddot

import android.util.SparseArray
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.GsonFactory
import com.dalralor.network.frontier.FrontierMessage
import com.dalralor.network.frontier.MessageHandler
import com.dalralor.network.frontier.WsChannelManager2

class RedDotMessageHandler : MessageHandler {
    private val logTag = "RedDotMessageHandler"
    private val handlers = SparseArray<BaseRedDot>().apply {
        put(1, MyMsgRedDot())
        put(101, CheckUpdateRedDot())
    }

    fun <R : BaseRedDot> getHandler(redDotType: Int): R {
        return handlers.get(redDotType) as R
    }

    override fun handleMessage(msgEntity: FrontierMessage) {
        if (msgEntity.type != 1) {
            ALog.d(logTag, "not support type")
            return
        }
        val entity = GsonFactory.getGson().fromJson<RedDotEntity>(
            msgEntity.content,
            RedDotEntity::class.java
        )
        // A null parse maps to -1, which has no dot, so nothing runs.
        handlers[entity?.redDotType ?: -1, null]?.handleMessage(entity, msgEntity.extra)
    }

    companion object {
        fun getInstance(): RedDotMessageHandler? {
            return WsChannelManager2.getMessageHandler(1) as RedDotMessageHandler?
        }
    }
}
