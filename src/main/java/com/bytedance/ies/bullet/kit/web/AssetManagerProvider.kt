/*
 * Supplies an AssetManager on demand by asking the provider factory for a Context and reading its
 * assets; it yields null when no Context is available.
 */
package com.bytedance.ies.bullet.kit.web

import android.content.Context
import android.content.res.AssetManager
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import kotlin.jvm.functions.Function0

class AssetManagerProvider(
        private val providerFactory: ContextProviderFactory
) : Function0<AssetManager?> {
    override fun invoke(): AssetManager? =
            providerFactory.provideInstance(Context::class.java)?.assets
}
