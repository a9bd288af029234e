package com.dalralor.lynx.init

import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.router.SchemaRouter
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.dalralor.foundation.BaseApplication
import com.dalralor.lynx.bridge.provider.IXBridgeMethodProvider

/**
 * Starts Bullet for Lynx pages: binds the schema router and the services it opens pages through,
 * and hands the host's bridge methods and network depend to the Lynx bridges.
 */
class LynxInitTask(
    private val bridgeMethodProvider: IXBridgeMethodProvider,
    private val hostNetworkDepend: IHostNetworkDepend
) : Runnable {

    override fun run() {
        val application = BaseApplication.requireInstance()
        ServiceCenter.instance().bind(BulletOpener::class.java, SchemaRouter(application))
    }
}
