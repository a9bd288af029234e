/*
 * Base for builders that turn a subclass-supplied BaseBullet.Builder into a BaseBullet registered
 * under a bid.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.DelegateRegistry
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter

abstract class AbstractBulletBuilder(open val depend: BulletDepend) {

    var interceptor: BulletInterceptor? = null
        private set

    val builder: BaseBullet.Builder = BaseBullet.Builder()

    protected abstract fun createBuilder(): BaseBullet.Builder

    /**
     * Registers the builder's services with ServiceCenter before building, then exposes the result
     * to DelegateRegistry through a BuilderBundleProvider under the same bid.
     */
    open fun build(bid: String = "default_bid"): BaseBullet {
        val bulletFactoryBuilder = createBuilder()
        ServiceCenter.instance()
                .register(bid, bulletFactoryBuilder.registry.build())
        val bulletBuilder: BaseBullet.Builder = bulletFactoryBuilder
        val bundle = bulletBuilder.build()
        DelegateRegistry.instance.registerDelegate(bid, BuilderBundleProvider(bundle))
        return bundle
    }
}
