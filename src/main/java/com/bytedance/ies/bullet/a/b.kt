package com.bytedance.ies.bullet.a

import android.app.Application
import com.bytedance.ies.bullet.builder.c
import com.bytedance.ies.bullet.kit.lynx.LynxKitService
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.PageService
import com.bytedance.ies.bullet.service.base.PopUpService
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.page.PageServiceImpl
import com.bytedance.ies.bullet.service.router.SchemaRouter
import com.bytedance.ies.bullet.service.schema.SchemaServiceImpl

/**
 * Builds a Bullet container from an environment, with the services and kits registered on it.
 * Building binds the router, the schema converter, the page service, the pop-up service (its
 * pop-ups load through the built container) and the Lynx kit service (its kit views load through
 * it too) for the whole app.
 */
class b private constructor(private val environment: c) {
    private val registry = Registry()

    /** What the container is built with. */
    fun b(): Registry = registry

    /**
     * The router, schema converter and page service are bound before the container exists. The
     * pop-up and Lynx kit services are bound afterwards, because both take the built container.
     */
    fun a(): Any {
        // The cast throws if the application context is not an Application.
        val application = environment.a().context.applicationContext as Application
        ServiceCenter.instance()
            .bind(BulletOpener::class.java, SchemaRouter(application).apply { appId = environment.a().settings.bid })
            .bind(UriConverter::class.java, SchemaServiceImpl(environment.b()))
            .bind(PageService::class.java, PageServiceImpl(environment.g()))
        // toList copies the registry's lists, so registering on the registry after building does
        // not change this container.
        val container = com.bytedance.ies.bullet.core.d.b(environment, registry.services.toList(), registry.kitApis.toList())
        ServiceCenter.instance().bind(PopUpService::class.java, com.bytedance.ies.bullet.service.popup.PopUpService(container))
            .bind(com.bytedance.ies.bullet.service.base.a.b::class.java, LynxKitService(container))
        return container
    }

    class Registry {
        internal val services = mutableListOf<Any>()
        internal val kitApis = mutableListOf<Class<*>>()

        /** Registers a service with the container. */
        fun a(service: Any): Registry {
            // Services keep their registration order, and duplicates are kept too.
            services.add(service)
            return this
        }

        /** Enables the kit with this api. */
        fun a(kitApi: Class<*>): Registry {
            kitApis.add(kitApi)
            return this
        }
    }

    companion object {
        /**
         * The constructor is private, so this factory is the only way to make one; from Java it is
         * called as b.a(environment).
         */
        @JvmStatic
        fun a(environment: c): b = b(environment)
    }
}
