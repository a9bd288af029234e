/*
 * Contract for reacting to channel connectivity changes and connect events, and for opening or
 * closing the connection.
 */
package com.dalralor.network.frontier

import com.bytedance.common.wschannel.event.ConnectEvent

interface ChannelStateListener {
    fun onStateChanged(connected: Boolean, connectEvent: ConnectEvent?)
    fun onConnectEvent(connectEvent: ConnectEvent)

    fun connect()
    fun disconnect()
}
