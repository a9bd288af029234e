/*
 * Holds a BulletConfig as plain constructor values, so every overridden property returns exactly
 * the argument passed in, without checks or derivation.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.b.a.ContextProvider
import com.bytedance.ies.bullet.core.kit.KitApi
import com.bytedance.ies.bullet.core.kit.KitFactory
import com.bytedance.ies.bullet.core.kit.bridge.BridgeRegistryFactory
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer

/**
 * The single kitFactory and the kitFactories list are stored independently, and the same goes for
 * the two bridge registry fields, so nothing here keeps them consistent with each other.
 */
class BulletConfigImpl(
        private val kitApi: KitApi<*, *, *, *>,
        override val kitFactory: KitFactory<*, *>?,
        override val kitFactories: List<KitFactory<*, *>>,
        override val bridgeProviderFactory: BridgeRegistryFactory?,
        override val bridgeProviderFactories: List<BridgeRegistryFactory>,
        override val extraParamsProviders: List<(ContextProvider) -> List<ParamsContainer>>
) : BulletConfig
