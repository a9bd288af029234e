/*
 * Declares the read-only settings a caller supplies: kit factories and bridge registry factories,
 * each singly or as a list, plus functions that build extra parameter containers from a context
 * provider.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.b.a.ContextProvider
import com.bytedance.ies.bullet.core.kit.KitFactory
import com.bytedance.ies.bullet.core.kit.bridge.BridgeRegistryFactory
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer

interface BulletConfig {

    val kitFactories: List<KitFactory<*, *>>

    val kitFactory: KitFactory<*, *>?

    val bridgeProviderFactory: BridgeRegistryFactory?

    val bridgeProviderFactories: List<BridgeRegistryFactory>

    val extraParamsProviders: List<(ContextProvider) -> List<ParamsContainer>>
}
