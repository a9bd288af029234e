package com.bytedance.ies.bullet.service.base.api

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory

/** What a host shares with the Bullet kits it creates: the instances in [b], by their class. */
interface m {
    /**
     * LynxKitService reads the host's Context and configs from this factory.
     */
    fun b(): ContextProviderFactory
}
