/*
 * Declares the configuration sources a host must supply: global app info, schema, resource
 * loading, bridge, extra, asset, network and an optional service config.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.a.BulletGlobalConfig
import com.bytedance.ies.bullet.service.base.BridgeConfig
import com.bytedance.ies.bullet.service.base.ExtraConfig
import com.bytedance.ies.bullet.service.base.NetworkConfig
import com.bytedance.ies.bullet.service.base.ServiceConfig
import com.bytedance.ies.bullet.service.base.asset.AssetConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.schema.SchemaConfig

interface AppInfoProvider {
    fun getAppInfo(): BulletGlobalConfig
    fun getSchema(): SchemaConfig
    fun getResourceLoaderConfig(): ResourceLoaderConfig
    fun getBridgeConfig(): BridgeConfig
    fun getExtraConfig(): ExtraConfig
    fun getAssetConfig(): AssetConfig
    fun getNetworkConfig(): NetworkConfig
    fun getServiceConfig(): ServiceConfig?

    abstract class AppInfoProviderBase : AppInfoProvider {
        // Initialized to null and, as a private val, never reassigned here, so getServiceConfig in
        // this base returns null unless a subclass overrides it.
        private val serviceConfig: ServiceConfig? = null

        override fun getServiceConfig(): ServiceConfig? = serviceConfig
    }

}
