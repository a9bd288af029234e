/*
 * Source of schema param containers per ProviderFactory, returning an empty list unless an
 * implementer overrides it.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer

interface PackageProviderSource {
    fun provideSchemaParams(providerFactory: ProviderFactory): List<ParamsContainer> = emptyList()
}
