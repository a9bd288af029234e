package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.context.ContextProviderFactory

/**
 * Supplies a scope's name, its child scopes and its bridges.
 */
interface ScopeProvider{
    val name: String
    /**
     * Evaluated against a context factory, so children can vary per context.
     */
    val childProviders: ContextProviderFactory.() -> List<ScopeProvider>
    val bridgeProviders: ContextProviderFactory.() -> List<Bridge>
}
