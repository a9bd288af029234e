/*
 * Process-wide registry that routes channel messages to handlers by type. JSON payloads are parsed
 * with Gson, and messages whose id is not above the last-read id are dropped.
 */
package com.dalralor.network.frontier

import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.GsonFactory
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode

class WsChannelManager {
    private val handlers = ConcurrentHashMap<Int, MessageHandler>()

    fun <T : MessageHandler> getHandler(type: Int): T? = handlers[type] as? T

    private fun dispatchMessage(msg: FrontierMessage) {
        val msgId = msg.msgId.toLong()
        val lastReadMsgId = WsChannelManager2.getLastReadMsgId()
        // msgId 不大于已读 id 的消息视为已消费，不再分发
        val consumed = lastReadMsgId >= msgId
        // The read mark advances even when no handler exists, so an unhandled message is not
        // redelivered. Example: with last read 5, msgId 7 is dispatched and moves the mark to 7; a
        // repeated 7 or an older 6 is then only logged as consumed.
        if (!consumed) {
            WsChannelManager2.setLastReadMsgId(msgId)
        }
        val handler = handlers[msg.type]
        if (handler == null) {
            ALog.d("WsChannelManager", "no msg handler for type ${msg.type}")
        } else if (!consumed) {
            handler.handleMessage(msg)
        } else {
            ALog.d("WsChannelManager", "msg consumed, lastReadMsgId = $lastReadMsgId msgId = $msgId")
        }
    }


    fun dispatchMessages(messages: ArrayList<FrontierMessage>?) {
        // A null list reaches forEach through the safe call and does nothing.
        if (messages?.isEmpty() == true) return
        messages?.forEach {
            dispatchMessage(it)
        }
    }

    fun dispatchJson(payload: JSONObject) {
        val message = GsonFactory.getGson().fromJson(payload.toString(), FrontierMessage::class.java)

        dispatchMessage(message)
    }

    fun registerHandler(type: Int, handler: MessageHandler) {
        handlers[type] = handler
    }



    companion object {
        val instance: WsChannelManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WsChannelManager() }
    }
}
