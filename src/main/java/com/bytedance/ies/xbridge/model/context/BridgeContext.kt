package com.bytedance.ies.xbridge.model.context

import java.util.concurrent.ConcurrentHashMap

/**
 * What a container hands to its bridge methods (its Context, providers, depends), looked up by type.
 */
class BridgeContext {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> registerService(clazz: Class<T>, service: T?) {
        // ConcurrentHashMap refuses null values, so registering null removes the entry instead.
        if (service == null) {
            services.remove(clazz)
        } else {
            services[clazz] = service
        }
    }

    /** The service registered under [clazz], or one registered under a subtype of it; null if none. */
    fun <T> resolve(clazz: Class<T>): T? {
        services[clazz]?.let { return clazz.cast(it) }
        // This is the fallback for a supertype or interface. With several matches, the map's
        // iteration order picks one, and that order is not defined.
        return services.values.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
}
