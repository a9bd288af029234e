package com.dalralor.network.frontier

import com.bytedance.common.wschannel.event.ConnectEvent

/**
 * Keeps the socket and the heartbeat in step: connect starts both, and disconnect stops both.
 */
class FrontierListener : ChannelStateListener {

    override fun disconnect() {
        WsChannel.disconnect()
        WsChannel.stopHeartbeat()
    }

    override fun connect() {
        WsChannel.connect()
        // The interval is set before the heartbeat starts, so the first beat already uses it.
        WsChannel.setHeartbeatInterval(heartbeatInterval)
        WsChannel.startHeartbeat()

    }

    override fun onStateChanged(connected: Boolean, connectEvent: ConnectEvent?) {
        if (connected) {
            connect()
        } else {
            disconnect()
        }
    }

    override fun onConnectEvent(connectEvent: ConnectEvent) {
    }

    /**
     * 300 * 1000 ms = 5 minutes.
     */
    open val heartbeatInterval: Long
        get() = 300 * 1000L

}
