/*
 * Keeps kit factories in an in-memory map keyed by the API Class object and answers lookups from
 * it. registerKitFactory stores a factory under its class, and getKitFactory reads it back with a
 * cast to the package and config types the caller asks for.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.b.a.ContextProvider
import com.bytedance.ies.bullet.core.kit.KitApi
import com.bytedance.ies.bullet.core.kit.KitConfig
import com.bytedance.ies.bullet.core.kit.KitFactory
import com.bytedance.ies.bullet.core.kit.KitInstance
import com.bytedance.ies.bullet.core.kit.KitOptions
import com.bytedance.ies.bullet.core.kit.KitPackage
import com.bytedance.ies.bullet.core.kit.bridge.BridgeRegistryFactory
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer

/**
 * extraParamsProvider defaults to a function returning an empty list, so callers with no extra
 * parameters can leave it out.
 */
class BulletFactoryImpl(
        override val bridgeProviderFactory: BridgeRegistryFactory,
        override val contextProviderFactory: ContextProvider,
        override val extraParamsProvider: ((ContextProvider) -> List<ParamsContainer>) = { emptyList() }
) : BulletFactory {

    // Keys match by exact Class identity, so a subclass or interface of a registered API class is
    // a different key and finds nothing.
    private val kitFactories = mutableMapOf<Class<*>, KitFactory<*, *>>()

    override fun <
            S : KitApi<out T, out U, out V, out X>,
            T : KitPackage,
            U : KitConfig,
            V : KitInstance,
            X : KitOptions
            > getKitFactory(apiClass: Class<out S>): KitFactory<T, U>? {
        // as? gives null when apiClass is missing; because generic arguments are erased at
        // runtime, the cast checks only that the value is a KitFactory, not its T and U.
        return kitFactories[apiClass] as? KitFactory<T, U>
    }

    override fun <
            S : KitApi<out T, out U, out V, out X>,
            T : KitPackage,
            U : KitConfig,
            V : KitInstance,
            X : KitOptions
            > registerKitFactory(
            apiClass: Class<out S>,
            kitFactory: KitFactory<out T, out U>
    ) {
        // Registering the same apiClass again replaces the earlier factory.
        kitFactories[apiClass] = kitFactory
    }
}
