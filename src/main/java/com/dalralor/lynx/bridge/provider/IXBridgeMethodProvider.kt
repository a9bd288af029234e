package com.dalralor.lynx.bridge.provider

import com.bytedance.ies.xbridge.XBridgeMethod
import com.dalralor.lynx.host.registry.BridgeMethodProvider

/**
 * The host's bridge method classes for Lynx pages; they are registered after the built-in ones.
 */
interface IXBridgeMethodProvider : BridgeMethodProvider {
    fun getBridgeMethods(): Array<Class<out XBridgeMethod>>

    /**
     * Maps the registry's nullable getter onto this non-null list; implementations override
     * getBridgeMethods only.
     */
    override fun getBridgeMethodClasses(): Array<Class<out XBridgeMethod>>? = getBridgeMethods()
}
