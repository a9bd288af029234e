/*
 * Optional UI kit supplier per ProviderFactory; implementers that do not override it return null.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.ui.common.component.UiComponent

interface UiProviderHost {
    fun provideUiKit(providerFactory: ProviderFactory): UiComponent? = null
}
