/*
 * Exposes a BulletProviders as a UiComponentFactory whose provider lambda calls provideUiKit each
 * time it is invoked, so a null from provideUiKit passes straight through.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.ui.common.component.UiComponent
import com.bytedance.ies.bullet.ui.common.component.UiComponentFactory

class ProviderUiFactory(private val providers: BulletProviders) : UiComponentFactory {
    override fun getUiComponentProvider(): (ProviderFactory) -> UiComponent? {
        return { providers.provideUiKit(it) }
    }
}
