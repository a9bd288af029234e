package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.BulletApi
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the Bullet services by their interface: the host binds them when Bullet starts, callers
 * get them from anywhere.
 */
class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<Class<*>, BulletApi>()

    /**
     * A later bind of the same interface replaces the earlier service; returning this lets binds
     * chain.
     */
    fun <T : BulletApi> bind(clazz: Class<T>, service: T): ServiceCenter {
        services[clazz] = service
        return this
    }

    fun <T : BulletApi> unbind(clazz: Class<T>) {
        services.remove(clazz)
    }

    /**
     * A service is found only under the exact class it was bound with, not under a sub- or
     * super-interface.
     */
    @Suppress("unchecked_cast")
    fun <T : BulletApi> get(clazz: Class<T>): T? = services[clazz] as T?

    companion object {
        private val INSTANCE = ServiceCenter()

        @JvmStatic
        fun instance(): ServiceCenter = INSTANCE
    }
}
