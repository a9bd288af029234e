/*
 * Callback for a single message type, registered with WsChannelManager under its type id.
 */
package com.dalralor.network.frontier

interface MessageHandler {
    fun handleMessage(message: FrontierMessage)
}
