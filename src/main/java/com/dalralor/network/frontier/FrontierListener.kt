/*
 * Default listener that mirrors connectivity onto the channel. A connected state connects and
 * starts heartbeats at heartbeatInterval, and a disconnected state disconnects and stops them.
 * Connect events are ignored.
 */
package com.dalralor.network.frontier

import com.bytedance.common.wschannel.event.ConnectEvent

class FrontierListener : ChannelStateListener {

    override fun disconnect() {
        WsChannelManager2.disconnect()
        WsChannelManager2.stopHeartbeat()
    }

    override fun connect() {
        WsChannelManager2.connect()
        WsChannelManager2.setHeartbeatInterval(heartbeatInterval)
        WsChannelManager2.startHeartbeat()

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
     * 300 * 1000 ms, which is five minutes.
     */
    open val heartbeatInterval: Long
        get() = 300 * 1000L

}
