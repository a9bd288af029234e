/*
 * Supplies bridge pieces for a given ProviderFactory; only provideBridgeMethods must be
 * implemented, while scope providers, param providers and the default transformer fall back to
 * empty lists or null.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.core.context.holder.ValueHolder
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.ScopeProvider
import com.bytedance.ies.bullet.core.kit.bridge.Bridge
import com.bytedance.ies.bullet.core.kit.bridge.TransformerProvider

interface BridgeProvider {
    fun provideBridgeProviders(providerFactory: ProviderFactory): List<ScopeProvider> {
        return emptyList()
    }

    fun provideBridgeMethods(providerFactory: ProviderFactory): List<IBridgeMethod>

    /**
     * Returns a fresh mutable list on each call rather than a shared empty one.
     */
    fun provideParamProviders(providerFactory: ProviderFactory): List<Bridge> {
        return mutableListOf()
    }

    fun provideDefaultBridge(providerFactory: ProviderFactory): ValueHolder<TransformerProvider>? = null
}
