package com.dalralor.network.frontier

import android.os.Handler
import android.os.Looper
import com.bytedance.common.wschannel.app.b
import com.ss.android.agilelogger.ALog

/**
 * The frontier channel: holds the host's config, connects, and runs the heartbeat that pulls the
 * pending messages through the config and hands them to the handlers registered in
 * WsChannelManager.
 */
object WsChannelManager2 {
    private const val TAG = "WsChannelManager2"

    /**
     * Volatile because it may be set from any thread. While no config is held, every call that
     * goes through it does nothing.
     */
    @Volatile
    private var config: FrontierConfig? = null

    private var heartbeat: HeartbeatHandler? = null
    /**
     * Five minutes in milliseconds (300 × 1000 = 300000). It is applied each time the heartbeat
     * starts.
     */
    private var heartbeatInterval: Long = 300 * 1000L
    private var msgListener: b? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setConfig(config: FrontierConfig) {
        this.config = config
    }

    fun getInfo(): FrontierConfig? = config

    fun registerHandler(type: Int, handler: MessageHandler) {
        WsChannelManager.instance.registerHandler(type, handler)
    }

    fun getMessageHandler(type: Int): MessageHandler? = WsChannelManager.instance.getHandler(type)

    /**
     * Connects only when the host's config enables the channel; connecting pulls what is pending.
     */
    fun connect() {
        // Both a missing config and a disabled one stop here.
        if (config?.isEnabled() != true) {
            ALog.d(TAG, "channel not enabled")
            return
        }
        dispatchPendingMessages()
    }

    /**
     * No long connection is held here (the server-side push is not served), so there is nothing to
     * close.
     */
    fun disconnect() {
    }

    /**
     * The heartbeat runs on the main looper whatever thread starts it.
     */
    fun startHeartbeat() {
        // The heartbeat field is only read and created inside main-looper posts, so it needs no
        // lock. The first start builds it.
        mainHandler.post {
            val handler = heartbeat ?: HeartbeatHandler().also { heartbeat = it }
            handler.setInterval(heartbeatInterval)
            handler.schedule()
        }
    }

    fun stopHeartbeat() {
        mainHandler.post { heartbeat?.pause() }
    }

    fun setHeartbeatInterval(interval: Long) {
        // The value is stored first so that a later start uses it. A running heartbeat takes it on
        // the main looper.
        heartbeatInterval = interval
        mainHandler.post { heartbeat?.setInterval(interval) }
    }

    fun pause() {
        stopHeartbeat()
    }

    /**
     * Resumes a heartbeat that was started, beating at once.
     */
    fun resume() {
        // Does nothing until startHeartbeat has built the heartbeat.
        mainHandler.post { heartbeat?.schedule(true) }
    }

    /**
     * Asks the host for the messages after the last read one and dispatches them by type.
     */
    fun dispatchPendingMessages() {
        // Nothing is pulled while no config is set.
        config?.subscribeMessages { messages ->
            WsChannelManager.instance.dispatchMessages(messages)
        }
    }

    /**
     * 0 when no config is set.
     */
    fun getLastReadMsgId(): Long = config?.getLastReadMsgId() ?: 0L

    fun setLastReadMsgId(msgId: Long) {
        config?.setLastReadMsgId(msgId)
    }

    fun setMsgListener(listener: b?) {
        msgListener = listener
    }

    fun clearMsgListener() {
        msgListener = null
    }
}
