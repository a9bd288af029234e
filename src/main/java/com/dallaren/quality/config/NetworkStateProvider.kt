/*
 * Host-supplied view of connectivity: whether a network is up and whether it is Wi-Fi.
 */
package com.dallaren.quality.config

interface NetworkStateProvider {
    fun isConnected(): Boolean
    fun isWifi(): Boolean
}
