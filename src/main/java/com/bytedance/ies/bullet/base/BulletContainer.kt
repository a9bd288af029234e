/*
 * Assembles a BulletSession from enabled kit APIs, app info, an Application, a native library
 * loader and package bundles, then wraps it as a KitApiHost. The Builder records each kit API both
 * in its own map and in the session builder. build later turns every package bundle into a
 * PackageRegistry whose kit factories come from those recorded kit APIs, so enableKitApi calls
 * must come before build, because the conversion runs only there. The bundle stored under
 * defaultPackageBundle becomes the default registry, and any other key is added as a named
 * registry.
 */
package com.bytedance.ies.bullet.base

import android.app.Application
import com.bytedance.ies.bullet.core.BulletFactoryImpl
import com.bytedance.ies.bullet.core.BulletSession
import com.bytedance.ies.bullet.core.BulletSessionImpl
import com.bytedance.ies.bullet.core.PackageRegistry
import com.bytedance.ies.bullet.core.a.BulletGlobalConfig
import com.bytedance.ies.bullet.core.context.factory.ProviderFactory
import com.bytedance.ies.bullet.core.kit.BaseDefaultKitApi
import com.bytedance.ies.bullet.core.kit.FallbackKitApi
import com.bytedance.ies.bullet.core.kit.IKitApiDefault
import com.bytedance.ies.bullet.core.kit.KitApiFinder
import com.bytedance.ies.bullet.core.kit.LynxDefaultKitApi
import com.bytedance.ies.bullet.core.kit.RnDefaultKitApi
import com.bytedance.ies.bullet.core.kit.wrapKitApi
import com.bytedance.ies.bullet.core.loader.NativeLibraryLoader
import com.bytedance.ies.bullet.service.base.impl.registry.ServiceRegistry
import com.bytedance.ies.bullet.ui.common.component.UiComponentFactory

class BulletContainer private constructor(private val container: BulletSession) : KitApiHost {

    class Builder : KitApiHost.KitEnabledBuilder<Builder, BulletContainer> {

        private val serviceRegistry = ServiceRegistry()

        /**
         * Keyed by the concrete class of each found or default kit API, so enabling two kit APIs
         * of the same class keeps only the last one.
         */
        private val kitApis =
            mutableMapOf<Class<out IKitApiDefault>, IKitApiDefault>()
        private val containerBuilder = BulletSessionImpl.Builder()

        /**
         * Insertion ordered, so build converts the bundles in the order they were added.
         */
        private val packageBundles = LinkedHashMap<String, BulletProviders>()
        private var packageBundle: Any? = null

        fun getServiceRegistry(): ServiceRegistry = serviceRegistry

        override fun enableKitApi(kitClass: Class<*>, optional: Boolean): Builder {
            // A required kit API is registered only when the finder returns one; otherwise nothing
            // is added and no error is raised.
            if (!optional) {
                KitApiFinder.findKitApi(kitClass.name)?.let {
                    kitApis[it::class.java as Class<out IKitApiDefault>] = it as IKitApiDefault
                    containerBuilder.addKitApi(it)
                }
            } else {
                // Falls back to a built-in default implementation when no kit api is found
                val kitApi = KitApiFinder.findKitApi(kitClass.name) ?: when (kitClass.name) {
                    "com.bytedance.ies.bullet.kit.rn.IRnKitApi" -> RnDefaultKitApi()
                    "com.bytedance.ies.bullet.kit.lynx.ILynxKitApi" -> LynxDefaultKitApi()
                    else -> FallbackKitApi()
                }.also {
                    // also binds to the when result, so a wrapper is added only for a default
                    // built here, not for a kit API the finder returned.
                    containerBuilder.addKitApiWrapper(wrapKitApi(it))
                }
                kitApis[kitApi::class.java] = kitApi
                containerBuilder.addKitApi(kitApi)
            }
            return this
        }

        fun withAppInfo(appInfo: BulletGlobalConfig): Builder {
            containerBuilder.setAppInfo(appInfo)
            return this
        }

        fun withApplication(application: Application): Builder {
            // Each call builds a new ProviderFactory that holds only the Application.
            containerBuilder.setProviderFactory(ProviderFactory().apply { register(Application::class.java, application) })
            return this
        }

        fun withNativeLibraryLoader(nativeLibraryLoader: NativeLibraryLoader): Builder {
            containerBuilder.setNativeLibraryLoader(nativeLibraryLoader)
            return this
        }

        fun withPackageBundle(packageBundle: Any): Builder {
            this.packageBundle = packageBundle
            // The bundle must implement BulletProviders or this cast throws; a later call
            // overwrites the same key.
            packageBundles["defaultPackageBundle"] = packageBundle as BulletProviders
            return this
        }

        private fun BulletProviders.toPackageRegistry(name: String): PackageRegistry {
            val bridgeRegistryFactory = BridgeProviderAdapter(this)
            val uiRegistryFactory = ProviderFactory().apply { register(UiComponentFactory::class.java, ProviderUiFactory(this@toPackageRegistry)) }
            val packageRegistry =
                BulletFactoryImpl(
                    bridgeRegistryFactory,
                    uiRegistryFactory
                ) { this.provideSchemaParams(it) }
            // When called from build, name is the key this bundle came from, so the lookup returns
            // the receiver itself.
            this@Builder.packageBundles[name]?.let { bundle ->
                kitApis.entries.forEach {
                    // A kit API that throws or returns null contributes no factory, and the loop
                    // moves on to the next entry.
                    try {
                        it.value.convertToPackageProviderFactory(bundle)?.run {
                            packageRegistry.registerKitFactory(it.key, this)
                        }
                    } catch (_: Throwable) {
                    }
                }
            }
            return packageRegistry
        }

        fun build(): BulletContainer {
            val container =
                containerBuilder
            // Registries are created at this point from whatever kit APIs have been enabled so
            // far.
            packageBundles.entries.forEach {
                if (it.key == "defaultPackageBundle") {
                    container.setDefaultPackageRegistry(it.value.toPackageRegistry("defaultPackageBundle"))
                } else {
                    container.addPackageRegistry(it.key, it.value.toPackageRegistry(it.key))
                }
            }
            return BulletContainer(container.build().apply {
                // Package bundles are only handed over when an RN or default kit api is enabled
                if (kitApis.values.any { it is RnDefaultKitApi || it is BaseDefaultKitApi }) {
                    setPackageBundles(packageBundles as MutableMap<String, Any>)
                    setPackageBundle(packageBundle)
                }
            } as BulletSession)
        }
    }

    /**
     * Returns the session created in Builder.build.
     */
    override fun getSession(): BulletSession {
        return container
    }
}
