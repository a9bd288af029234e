/*
 * Adapts a BulletProviders into a BridgeRegistryFactory by returning lambdas that call the
 * providers lazily, only when the registry invokes them with a ProviderFactory.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.core.context.holder.ValueHolder
import com.bytedance.ies.bullet.core.kit.bridge.BridgeRegistryFactory
import com.bytedance.ies.bullet.core.kit.bridge.ScopeProvider
import com.bytedance.ies.bullet.core.kit.bridge.Bridge
import com.bytedance.ies.bullet.core.kit.bridge.TransformerProvider

class BridgeProviderAdapter(private val providers: BulletProviders) : BridgeRegistryFactory {
    override fun getScopeProviders(): (ProviderFactory) -> List<ScopeProvider> {
        return {
            providers.provideBridgeProviders(it)
        }
    }

    override fun getBridgeProviders(): (ProviderFactory) -> List<Bridge> {
        return providerFactory@{
            // Bridge methods are added first and param providers second, so the list order follows
            // that call order.
            val bridges = arrayListOf<Bridge>()
            bridges.addAll(providers.provideBridgeMethods(it))
            // If provideParamProviders throws, the throwable is dropped and the bridge methods
            // already collected are still returned.
            try {
                bridges.addAll(providers.provideParamProviders(it))
            } catch (t: Throwable) {
            }
            bridges
        }
    }

    override fun getTransformerProvider(): (ProviderFactory) -> ValueHolder<TransformerProvider>? {
        return {
            providers.provideDefaultBridge(it)
        }
    }

}
