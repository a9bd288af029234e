/*
 * Defines a registry that maps kit API classes to kit factories, alongside the context provider,
 * bridge registry factory and extra-parameter function shared by loads. Callers register a factory
 * under an API class and later look it up by that same class. The type parameters tie the
 * factory's package and config types to those declared by the API class.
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

interface BulletFactory {

    val contextProviderFactory: ContextProvider

    val bridgeProviderFactory: BridgeRegistryFactory

    /**
     * Turns a context provider into a list of extra parameter containers.
     */
    val extraParamsProvider: ((ContextProvider) -> List<ParamsContainer>)

    /**
     * The nullable result lets a lookup report a class that has no registered factory.
     */
    fun <S : KitApi<out T, out U, out V, out X>, T : KitPackage, U : KitConfig, V : KitInstance, X : KitOptions> getKitFactory(
            apiClass: Class<out S>
    ): KitFactory<T, U>?

    fun <S : KitApi<out T, out U, out V, out X>, T : KitPackage, U : KitConfig, V : KitInstance, X : KitOptions> registerKitFactory(
            apiClass: Class<out S>,
            kitFactory: KitFactory<out T, out U>
    )
}
