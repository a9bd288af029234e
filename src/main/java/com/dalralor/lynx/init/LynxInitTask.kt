package com.dalralor.lynx.init

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.dalralor.lynx.bridge.provider.IXBridgeMethodProvider
import com.dalralor.lynx.bullet.BulletConfig

/**
 * Starts Bullet for Lynx pages: hands the host's bridge methods and network depend to the Bullet
 * environment, whose container, built on first use, binds the schema router and the services it
 * opens pages through.
 */
class LynxInitTask(
    private val bridgeMethodProvider: IXBridgeMethodProvider,
    private val hostNetworkDepend: IHostNetworkDepend
) : Runnable {

    override fun run() {
        // This only assigns the two values on the Bullet config. Running the task again replaces
        // both.
        BulletConfig.hostNetworkDepend = hostNetworkDepend
        BulletConfig.lynxConfig = bridgeMethodProvider
    }
}
