/*
 * Builds a BaseBullet for one bid by filling the inherited BaseBullet.Builder with fixed service
 * implementations. createBuilder always registers six core providers and adds page, popup, schema,
 * monitor, resource loader and Lynx providers only when depend is an AbstractBulletDepend. build
 * then resolves the bid and registers the bid-scoped registry with ServiceCenter. It adds the
 * Lynx, RN and web kit APIs and sets loader, application and global config. Last, it runs any
 * interceptor, builds, and registers the result in DelegateRegistry under the same bid.
 */
package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.base.AbstractBulletBuilder
import com.bytedance.ies.bullet.base.BaseBullet
import com.bytedance.ies.bullet.base.BulletDepend
import com.bytedance.ies.bullet.core.DelegateRegistry
import com.bytedance.ies.bullet.core.a.BulletGlobalConfig
import com.bytedance.ies.bullet.kit.lynx.ILynxKitApi
import com.bytedance.ies.bullet.kit.rn.IRnKitApi
import com.bytedance.ies.bullet.kit.web.IWebKitApi
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderServiceImpl
import com.bytedance.ies.bullet.pool.BulletPoolConfig
import com.bytedance.ies.bullet.pool.PoolServiceImpl
import com.bytedance.ies.bullet.logger.LoggerServiceImpl
import com.bytedance.ies.bullet.logger.config.LoggerBuilder
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.IResourceLoaderService
import com.bytedance.ies.bullet.service.base.LoggerProvider
import com.bytedance.ies.bullet.service.base.MonitorProvider
import com.bytedance.ies.bullet.service.base.PageProvider
import com.bytedance.ies.bullet.service.base.PoolProvider
import com.bytedance.ies.bullet.service.base.PopUpProvider
import com.bytedance.ies.bullet.service.base.SchemaProvider
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.web.WebPrecreateProvider
import com.bytedance.ies.bullet.service.base.web.WebProvider
import com.bytedance.ies.bullet.service.base.web.WebkitProvider
import com.bytedance.ies.bullet.service.base.lynx.NgLynxProvider
import com.bytedance.ies.bullet.service.monitor.MonitorServiceImpl
import com.bytedance.ies.bullet.service.page.PageServiceImpl
import com.bytedance.ies.bullet.service.popup.PopUpService
import com.bytedance.ies.bullet.service.router.SchemaRouter
import com.bytedance.ies.bullet.service.schema.SchemaServiceImpl
import com.bytedance.ies.bullet.service.web.impl.WebServiceImpl
import com.bytedance.ies.bullet.service.web.precreate.WebPrecreateServiceImpl
import com.bytedance.ies.bullet.service.webkit.WebkitServiceImpl
import com.bytedance.kit.nglynx.NgLynxServiceImpl

class BulletBuilder(override val depend: BulletDepend) : AbstractBulletBuilder(depend) {

    /**
     * Returns the inherited builder rather than a new one, so each call adds registrations to that
     * same registry.
     */
    override fun createBuilder(): BaseBullet.Builder {
        val application = depend.context.application
        // The debug flag only reaches the logger, through LoggerBuilder.setDebug.
        val debug = depend.context.settings.isDebug
        return builder.apply {
            // Each register call returns a registry, so the chain ends in the instance later used
            // for the optional services.
            val serviceRegistry = registry
                    .register(BulletOpener::class.java, SchemaRouter(application))
                    .register(WebkitProvider::class.java, WebkitServiceImpl())
                    .register(WebProvider::class.java, WebServiceImpl())
                    .register(WebPrecreateProvider::class.java, WebPrecreateServiceImpl())
                    .register(LoggerProvider::class.java, LoggerServiceImpl(LoggerBuilder().setDebug(debug).build()))
                    .register(PoolProvider::class.java, PoolServiceImpl(BulletPoolConfig.Builder().build()))
            (depend as? AbstractBulletDepend)?.let {
                // Only reached for AbstractBulletDepend; any other BulletDepend gets just the six
                // core providers registered above.
                val delegate = it
                serviceRegistry.register(PageProvider::class.java, PageServiceImpl(delegate.getPageDepend()))
                serviceRegistry.register(PopUpProvider::class.java, PopUpService(delegate.getPopupDepend()))
                // The cast throws ClassCastException if getSchemaDepend returns an object that is
                // not a SchemaProvider.
                serviceRegistry.register(UriConverter::class.java, SchemaServiceImpl(delegate.getSchemaDepend() as SchemaProvider))
                serviceRegistry.register(MonitorProvider::class.java, MonitorServiceImpl(delegate.getMonitorDepend(),
                        delegate.getMonitorConfig()))
                // The resource loader is initialised with the depend's config before it is
                // registered.
                serviceRegistry.register(IResourceLoaderService::class.java, ResourceLoaderServiceImpl(application).apply {
                    init(delegate.getResourceLoaderConfig())
                })
                serviceRegistry.register(NgLynxProvider::class.java, NgLynxServiceImpl(delegate.getNglynxDepend()))
            }
        }
    }

    /**
     * Overrides inherit the base default, so build() with no argument receives "default_bid", not
     * an empty string.
     */
    override fun build(bid: String): BaseBullet {
        val application = depend.context.application
        // This local builder is a BulletGlobalConfig that shadows the inherited builder property;
        // it carries bid and settings into setConfig.
        val builder = BulletGlobalConfig(depend.context.application)
        // Only an empty bid falls back to the context's defaultBid, e.g. build("") uses defaultBid
        // while build("a") keeps "a".
        builder.bid = if (bid.isEmpty()) depend.context.defaultBid else bid
        builder.settings = depend.context.settings
        // Must run before registration so the registry already holds every provider when it is
        // scoped with forBid and registered.
        val bulletFactoryBuilder = createBuilder()
        //step1: register bullet service.
        ServiceCenter.instance()
                .register(builder.bid, bulletFactoryBuilder.registry.forBid(builder.bid).build())
        //step2: register bullet kits.
        val kitApiBuilder = bulletFactoryBuilder
                .provide(ILynxKitApi::class.java)
                .provide(IRnKitApi::class.java)
                .provide(IWebKitApi::class.java) as BaseBullet.Builder
        //step3: build config.
        val bulletBuilder = kitApiBuilder
                .setLoader(NoopLoader())
                .setApplication(application)
                .setConfig(builder)

        // Runs after all defaults are set and before build, so an interceptor sees and may change
        // them; with no interceptor this step is skipped.
        interceptor?.intercept(bulletBuilder, builder)
        val bundle = bulletBuilder.build()
        // Uses the resolved bid, the same key as the ServiceCenter entry, so both registries
        // address this bundle alike.
        DelegateRegistry.instance.registerDelegate(builder.bid, BulletBundleProvider(bundle))
        return bundle
    }
}
