package com.dalralor.lynx.host.depend

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.xbridge.base.runtime.depend.IHostFrameworkDepend
import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * The container a bridge method is called from: each loaded page has its own provider factory,
 * whose identity is the container id; null outside a page.
 */
class HostFrameworkDepend : IHostFrameworkDepend {
    /**
     * The identity hash in hex follows the factory object itself, not its equals or hashCode. The
     * id is null when there is no context or no factory resolves.
     */
    override fun getContainerID(bridgeContext: BridgeContext?): String? =
        bridgeContext?.resolve(ContextProviderFactory::class.java)?.let { Integer.toHexString(System.identityHashCode(it)) }
}
