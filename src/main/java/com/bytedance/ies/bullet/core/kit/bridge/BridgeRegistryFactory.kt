/*
 * Supplies scope providers (possibly null), bridges and an input transformer, each as a lambda run
 * with a ContextProviderFactory receiver.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.context.ContextProviderFactory
import com.bytedance.ies.bullet.core.common.pipeline.Transformer

interface BridgeRegistryFactory {
    val scopeProviders: ContextProviderFactory.() -> List<ScopeProvider>?
    val bridgeProviders: ContextProviderFactory.() -> List<Bridge>
    val transformerProvider: ContextProviderFactory.() -> Transformer<BridgeInput>
}
