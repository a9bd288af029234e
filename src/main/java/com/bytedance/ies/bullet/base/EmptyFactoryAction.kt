/*
 * Shared no-op action that ignores the ProviderFactory it receives.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory

object EmptyFactoryAction : Function1<ProviderFactory, Unit> {
    override fun invoke(p1: ProviderFactory) {
    }
}
