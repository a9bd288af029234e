/*
 * Creates KitInstance objects and makes sure the Lynx environment is set up once per process
 * before the first one is built. onInitialized stores the settings provider and context factory,
 * which ensureKitInitialized later uses to size the template cache before running LynxKitService.
 * The done flag lives in the companion and is shared by all instances, while the init error is
 * kept per instance. Small wrappers adapt delegate objects into provider factories.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.BulletConfig
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.GlobalSettingsProviderFactory
import com.bytedance.ies.bullet.core.kit.PackageProviderFactory
import com.bytedance.ies.bullet.core.kit.SessionInfo
import com.bytedance.ies.bullet.kit.lynx.api.GlobalSettingsDelegate
import com.bytedance.ies.bullet.kit.lynx.api.PackageProviderDelegate
import com.bytedance.ies.bullet.kit.lynx.cache.LynxTemplateCache
import com.bytedance.ies.bullet.service.base.SettingsProvider
import com.bytedance.ies.bullet.service.base.lynx.LynxKitService
import com.zenlafen.tasm.LynxEnv

class LynxKitApi : ILynxKitApi<KitInstance>() {
    companion object {
        private const val SCHEME_LYNX = "lynxview"
        @Volatile
        private var sHasLynxEnvInitialized = false
    }

    private var globalSettingsProvider: LynxGlobalSettingsProvider? = null
    private var contextProviderFactory: ContextProviderFactory? = null
    /**
     * Set only when doInitialize throws; a later successful retry does not clear it.
     */
    private var initException: Throwable? = null

    override fun getKitSDKVersion(): String {
        return LynxEnv.inst().lynxVersion
    }

    override val instanceType: Class<KitInstance> = KitInstance::class.java

    override fun convertToGlobalSettingsProvider(delegate: Any): GlobalSettingsProviderFactory<LynxGlobalSettingsProvider>? {
        // Only a GlobalSettingsDelegate is wrapped, so the wrapper's later cast cannot fail; any
        // other delegate yields null.
        return if (delegate is GlobalSettingsDelegate) GlobalSettingsProviderWrapper(delegate) else null
    }

    private class GlobalSettingsProviderWrapper(private val delegate: Any) : GlobalSettingsProviderFactory<LynxGlobalSettingsProvider> {
        override fun provideSettings(providerFactory: ContextProviderFactory): LynxGlobalSettingsProvider {
            return (delegate as GlobalSettingsDelegate).createGlobalSettingsProvider(providerFactory)
        }
    }

    override fun convertToPackageProviderFactory(delegate: Any): PackageProviderFactory<LynxPackageProvider, LynxKitProvider>? {
        return if (delegate is PackageProviderDelegate) PackageProviderWrapper(delegate) else null
    }

    private class PackageProviderWrapper(private val delegate: Any) : PackageProviderFactory<LynxPackageProvider, LynxKitProvider> {
        override fun providerPackage(providerFactory: ContextProviderFactory): LynxPackageProvider {
            return (delegate as PackageProviderDelegate).createPackageProvider(providerFactory)
        }

        override fun provideKit(providerFactory: ContextProviderFactory): LynxKitProvider {
            return (delegate as PackageProviderDelegate).createKitProvider(providerFactory)
        }
    }

    /**
     * Must run before the first ensureKitInitialized for custom settings to apply; otherwise
     * default LynxGlobalSettings size the template cache.
     */
    override fun onInitialized(globalSettingsProvider: LynxGlobalSettingsProvider?, contextProviderFactory: ContextProviderFactory) {
        this.globalSettingsProvider = globalSettingsProvider
        this.contextProviderFactory = contextProviderFactory
    }

    override fun provideInstanceApi(
            sessionInfo: SessionInfo,
            packageNames: List<String>,
            kitPackageRegistryBundle: BulletConfig,
            providerFactory: ContextProviderFactory
    ): KitInstance {
        // Runs on every instance creation; after a success it is only a flag check.
        ensureKitInitialized()
        return KitInstance(this, sessionInfo, packageNames, kitPackageRegistryBundle, providerFactory)
    }

    override fun onApiMounted(kitInstanceApi: KitInstance) {

    }

    override fun getProviderFactory(): ContextProviderFactory? {
        return contextProviderFactory
    }

    override fun getHasLynxInited(): Boolean = sHasLynxEnvInitialized

    override fun getLynxInitError(): Throwable? {
        return initException
    }

    private fun doInitialize(): Boolean {
        // If LynxKitService is not registered, nothing is initialized and false is returned,
        // leaving the flag unset.
        getService(LynxKitService::class.java)?.apply {
            initialize(this@LynxKitApi)
        }
        return getService(LynxKitService::class.java)?.isInitialized ?: false
    }

    fun ensureKitInitialized() {
        // Initialization is serialized on the Lynx environment when reuse is enabled
        if (getService(SettingsProvider::class.java)?.settings?.isReuseEnabled == true) {
            synchronized(LynxEnv.inst()) {
                logger("ensure lynx init be sync")
                ensureKitInitializedInner()
            }
        } else {
            ensureKitInitializedInner()
        }
    }

    private fun ensureKitInitializedInner() {
        if (!sHasLynxEnvInitialized) {
            logger("start to init lynx lib")
            // The cache is configured only when not already enabled, so an earlier setup keeps its
            // size.
            if (!LynxTemplateCache.getInstance().isEnabled) {
                // Defaults are used when the factory, the provider or its createSettings result is
                // null.
                val settings = contextProviderFactory?.let { globalSettingsProvider?.createSettings(it) } ?: LynxGlobalSettings()
                LynxTemplateCache.getInstance().init(settings.maxScriptCacheSizeInBytes)
            }
            try {
                sHasLynxEnvInitialized = doInitialize()
            } catch (e: Exception) {
                printReject(e, "init lynx failed")
                sHasLynxEnvInitialized = false
                initException = e
            }
        }
    }
}
