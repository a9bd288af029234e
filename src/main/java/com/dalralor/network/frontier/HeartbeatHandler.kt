/*
 * Polling loop on a WeakHandler: each tick dispatches pending channel messages and then re-posts
 * itself after intervalMs. pause stops the loop and schedule restarts it. The init block sits
 * below the fields so that handler and intervalMs are set before the first schedule.
 */
package com.dalralor.network.frontier

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler

class HeartbeatHandler : WeakHandler.IHandler {
    @Volatile
    private var paused = false
    private val handler = WeakHandler(this)
    private var intervalMs: Long = 300 * 1000L

    fun pause() {
        paused = true
        handler.removeMessages(MSG_WS_CHANNEL_LOOPER)
    }


    /**
     * The new value applies from the next schedule call; a tick that is already posted keeps its
     * old delay.
     */
    fun setInterval(interval: Long) {
        this.intervalMs = interval
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_WS_CHANNEL_LOOPER) {
            // Returning without re-posting ends the loop until schedule runs again.
            if (paused) return

            WsChannelManager2.dispatchPendingMessages()

            schedule()
        }
    }

    fun schedule(immediate: Boolean = false) {
        paused = false
        handler.removeMessages(MSG_WS_CHANNEL_LOOPER)
        val msg = handler.obtainMessage(MSG_WS_CHANNEL_LOOPER)
        handler.sendMessageDelayed(msg, if (immediate) 0 else intervalMs)
    }
    init {
        schedule()
    }

    companion object {
        // 心跳轮询消息
        private const val MSG_WS_CHANNEL_LOOPER = 0
    }
}
