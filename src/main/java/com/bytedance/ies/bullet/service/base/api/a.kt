package com.bytedance.ies.bullet.service.base.api

import android.content.Context
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory

/** The instances a host shares with its kits, starting with the host's [context] (none: no Context). */
class a(context: Context?, val flag: Boolean) : m {
    private val providerFactory = ContextProviderFactory().apply {
        // A null context registers nothing, so kit services find no Context and create no view.
        registerHolder(Context::class.java, context)
    }

    override fun b(): ContextProviderFactory = providerFactory
}
